/*
 * Holds one static executor; createService must run before submit, shutdown or isShutDown, because
 * they all use it.
 */
package com.jalsalia.csc.websocket2.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WSThreadPoolExecutor {
    private static ExecutorService service;

    public static void createService(){
        // With an unbounded queue, tasks beyond the three core threads wait in the queue instead
        // of starting new threads.
        service = new ThreadPoolExecutor(3,10,2,TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());
    }

    public static Future<?> submit(Runnable runnable){
        return service.submit(runnable);
    }

    public static void shutdown(){
        service.shutdown();
        // shutdownNow also interrupts running tasks and drops queued ones.
        service.shutdownNow();
    }

    public static boolean isShutDown(){
        if(service.isShutdown()){
            return true;
        }else if(service.isTerminated()){
            return true;
        }else{
            return false;
        }
    }
}
