package com.ixvoza.mpesa.core.analytics;

import android.content.Context;
import android.content.Intent;

import app.config2.AppConfig;
import app.config2.AppCore;
import app.calllog.GenericCallLog;
import app.service.base.AbstractConfigHandler;
import app.service.base.ResponseResult;
import app.manager.AppManager;
import app.storage.MutableMpesaRepository;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.JobIntentService;

/**
 * Posts recent non-empty call logs in one request and removes them from storage only after a
 * successful response.
 */
public class LogsReporterService extends JobIntentService {
    private static final String ACTION_REPORT = "com.ixvoza.mpesa.core.network.services.action.REPORT";

    public final Gson serializer;

    public LogsReporterService() {
	// Without HTML escaping, characters like < and & stay literal, which keeps the JSON shorter
	// against the size limit.
	serializer = new GsonBuilder().disableHtmlEscaping().create();
    }

    public static void enqueueReport(Context context) {
	final Intent intent = new Intent(context, LogsReporterService.class);
	intent.setAction(LogsReporterService.ACTION_REPORT);
	// JobIntentService requires the same job ID for all work enqueued for this class.
	enqueueWork(context, LogsReporterService.class, 81033, intent);
    }

    @Override
    public void onHandleWork(Intent intent) {
	if (getApplicationContext() == null)
	    return;

	final String action = intent.getAction();
	if (!LogsReporterService.ACTION_REPORT.equals(action))
	    return;

	final MutableMpesaRepository analyticsTracker = AppManager.getInstance().analyticsTracker;
	final AbstractConfigHandler requestManager = AppCore.getInstance().eventLog;
	if (analyticsTracker == null || requestManager == null)
	    return;

	// The window reaches back twice the FCM timeout from now.
	final long min_ts = System.currentTimeMillis() - 2*AppConfig.getFcmTimeout();
	final List<GenericCallLog> logs = analyticsTracker.getRecordsSince(min_ts);

	if (CollectionUtils.sizeOf(logs) < 1)
	    return;

	final List<GenericCallLog> filtered_logs = new ArrayList<>();
	for (final GenericCallLog log : logs) {
	    if (log == null || CollectionUtils.sizeOf(log.toPairs()) <= 0)
		continue;
	    filtered_logs.add(log);
	}

	if (CollectionUtils.sizeOf(filtered_logs) < 1)
	    return;

	// logs left here have nothing to send
	final List<GenericCallLog> reported_logs = new ArrayList<>(logs);
	for (final GenericCallLog log : filtered_logs) {
	    reported_logs.remove(log);
	}

	int size = filtered_logs.size();
	final List<GenericCallLog> actual_logs = new ArrayList<>(filtered_logs);

	// drop logs from the end until the payload is small enough
	String json_filtered = serializer.toJson(actual_logs);
	// Logs dropped here stay stored and can go out on a later run while still inside the window. A
	// single log over the limit empties the list, and "[]" is posted.
	while (json_filtered.length() > 900000) {
	    actual_logs.remove(actual_logs.size()-1);
	    json_filtered = serializer.toJson(actual_logs);
	    size = actual_logs.size();
	}

	final String report_uri = "%1s/mobile_gateway/report_log";
	final String persist_url = String.format(report_uri, "https://api.service.example:443");
	// With no result or a failed one, nothing is removed and every log stays stored.
	final Object first = requestManager.saveRecord("POST", persist_url, null, serializer.toJson(actual_logs)).first;
	if (first == null || !((ResponseResult) first).isSuccessful())
	    return;

	// remove the sent logs together with the empty ones
	size = actual_logs.size();
	reported_logs.addAll(actual_logs);
	analyticsTracker.removeEvents(reported_logs);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
    }
}
