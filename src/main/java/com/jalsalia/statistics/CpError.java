/*
 * Turns a Throwable into an ExceptionParam and records it through Statistics. The record holds the
 * printed stack trace and the exception's toString(). It also holds a timestamp shifted by the
 * configured time deviation and the user fields, with empty values turned into null.
 */
package com.jalsalia.statistics;

import com.jalsalia.statistics.config.CpConfig;
import com.jalsalia.statistics.param.ExceptionParam;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 
 * 出错信息统计
 * 
 */
public class CpError {

	public static void summit(Throwable throwable) {
		ExceptionParam apara = build(throwable);
		Statistics.getInstance().Record(apara);
	}

	private static ExceptionParam build(Throwable throwable) {
		ExceptionParam apara = new ExceptionParam();

		ByteArrayOutputStream bytestream = null;
		PrintStream ps = null;
		try {
			bytestream = new ByteArrayOutputStream();
			ps = new PrintStream(bytestream);
			// The trace is written into an in-memory buffer and then decoded with the platform
			// default charset.
			throwable.printStackTrace(ps);
			byte[] bytes = bytestream.toByteArray();
			apara.stack_trace = new String(bytes);
			apara.exception_type = throwable.toString();
		} catch (Exception e) {
			try {
				if (ps != null) {
					ps.close();
				}
				if (bytestream != null) {
					bytestream.close();
				}
			} catch (Exception e1) {
			}
		}
		// The timestamp and user fields are set even if capturing the trace failed.
		apara.event_time = Long.toString(System.currentTimeMillis()
				+ CpConfig.time_deviation);
		apara.userid = formalValue(CpConfig.userid);
		apara.vipruid = formalValue(CpConfig.vipruid);
		apara.user_group = formalValue(CpConfig.user_group);
		return apara;
	}

	private static String formalValue(String s) {
		return (s == null || s.length() <= 0) ? null : s;
	}

}
