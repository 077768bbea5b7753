/*
 * Ranks candidate servers by a speed test in the background and returns them as a priority queue,
 * or null when nothing was ranked.
 */
package com.jalsalia.csc.chat2.task;

import android.os.AsyncTask;

import com.jalsalia.csc.chat2.util.Constracts;
import com.jalsalia.csc.chat2.util.TestSpeed;
import com.jalsalia.csc.chat2.vo.ServerScoreVo;

import java.util.List;
import java.util.PriorityQueue;

public class SpeedTestTask extends AsyncTask<Void, Integer, PriorityQueue<ServerScoreVo>> {

    private String serverListUrl;
    private List<ServerScoreVo> serverList;

    public SpeedTestTask(String serverListUrl, List<ServerScoreVo> serverList){
        this.serverListUrl = serverListUrl;
        this.serverList = serverList;
    }

    @Override
    protected PriorityQueue<ServerScoreVo> doInBackground(Void... params) {
        PriorityQueue<ServerScoreVo> serverQuue = null;
        if(serverList != null){
            serverQuue = TestSpeed.testIps(serverList, Constracts.TEN_SECOND);
        }
        // When a URL is given, its result replaces the list's result, so the list only counts when
        // the URL is null.
        if (serverListUrl != null){
            serverQuue = TestSpeed.testIps(serverListUrl, Constracts.TEN_SECOND);
        }
        // An empty queue is returned as null.
        if(serverQuue == null || serverQuue.isEmpty()){
            return null;
        }

        return serverQuue;
    }

}
