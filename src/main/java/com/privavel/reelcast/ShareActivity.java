/*
 * Entry point for text shared from other apps. onCreate makes sure Firebase is set up and sends
 * signed-out users to AuthActivity. It accepts only ACTION_SEND with text/plain and pulls a
 * Facebook URL out of the text; every rejection finishes the activity. The URL is looked up among
 * shared records, then archived ones. A match is logged as viewed and handed to
 * ShareRecordSaveCoroutine; an unknown URL gets a placeholder record and ShareRecordJob. Both jobs
 * run on ReelCastApp.appScope, and saveAndOpenVideo stores an extracted video and opens
 * MainActivity.
 */
package com.privavel.reelcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import app.ui.ExtractedVideo;
import app.ui.HistoryManager;
import app.ui.HistoryStore;
import app.ui.ShareRecordJob;
import app.ui.ShareRecordSaveCoroutineKt;
import app.ui.VideoQualityJsonKt;
import app.ui.VideoUrlExtractor;

import j8.j_2;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import r7.h_2;

import z4.a_2;

/**
 * Receives shared text containing a video link.
 * 1. If the video is already in history → reuse its record
 * 2. If it is new                      → save a placeholder record and extract the video
 * The main app is then opened with the video.
 */
public final class ShareActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before any lookup. Every read checks for null and fails through h_2.W.
     */
    public HistoryManager historyManager;

    /**
     * Static, with the activity passed in explicitly. Any exception, such as a failed quality
     * serialisation or a failed store write, only finishes the activity without opening the
     * player.
     */
    public static final void saveAndOpenVideo(ShareActivity activity, ExtractedVideo video, String originalUrl) {
        try {
            List qualities = video.availableQualities;
            String qualitiesJson = VideoQualityJsonKt.encodeVideoQualityOptions(qualities);
            HistoryManager historyManager = activity.historyManager;
            if (historyManager == null) {
                h_2.W("historyManager");
                throw null;
            }
            // The record is written before the launch, so the video is in history even if
            // openMainWithVideo fails and just finishes.
            historyManager.upsertArchive(new ShareRecord(UUID.randomUUID().toString(), video.title, originalUrl, video.videoUrl, video.quality, System.currentTimeMillis(), 0L, 0L, false, qualitiesJson, video.thumbnailUrl, "", ""));
            activity.openMainWithVideo(video, originalUrl, qualitiesJson);
        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Firebase is initialised only when no app is registered. ReelCastApp.onCreate runs first
        // and does the same, so this is normally skipped.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseOptions build = new FirebaseOptions.Builder()
                    .setProjectId("YOUR_PROJECT_ID")
                    .setApplicationId("YOUR_APPLICATION_ID")
                    .setApiKey("YOUR_API_KEY")
                    .setStorageBucket("YOUR_STORAGE_BUCKET")
                    .setGcmSenderId("YOUR_GCM_SENDER_ID")
                    .build();
            h_2.o(build, "build(...)");
            FirebaseApp.initializeApp(getApplicationContext(), build);
        }

        Context applicationContext = getApplicationContext();
        h_2.o(applicationContext, "getApplicationContext(...)");
        historyManager = new HistoryManager(applicationContext);

        // Signed-out users are sent to AuthActivity with extra_required set, and this activity
        // finishes without handling the share.
        if (!HistoryStore.INSTANCE.isSignedIn()) {
            showToast("Please sign in to ReelCast first");
            Intent intent = new Intent(this, AuthActivity.class);
            intent.putExtra("extra_required", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }

        Intent intent = getIntent();
        // Only ACTION_SEND with a MIME type of exactly text/plain is handled. A null intent or any
        // other type, such as an image, finishes without a message.
        if (!h_2.b(intent != null ? intent.getAction() : null, "android.intent.action.SEND")) {
            finish();
            return;
        }
        if (!h_2.b(getIntent().getType(), "text/plain")) {
            finish();
            return;
        }

        String stringExtra = getIntent().getStringExtra("android.intent.extra.TEXT");
        // Missing or blank text and text without a Facebook URL both show the same no-URL message.
        if (stringExtra == null || j_2.u0(stringExtra)) {
            String string = getString(R.string.msg_error_no_url);
            h_2.o(string, "getString(...)");
            showToast(string);
            finish();
            return;
        }

        String findFacebookUrl = VideoUrlExtractor.INSTANCE.findFacebookUrl(stringExtra);
        if (findFacebookUrl == null) {
            String string2 = getString(R.string.msg_error_no_url);
            h_2.o(string2, "getString(...)");
            showToast(string2);
            finish();
            return;
        }
        String string3 = getString(R.string.msg_extracting);
        h_2.o(string3, "getString(...)");
        showToast(string3);
        Log.d("ReelCast", "ShareActivity received: ".concat(findFacebookUrl));
        Context applicationContext2 = getApplicationContext();
        h_2.l(applicationContext2);
        // The background job gets its own HistoryManager on the application context and only a
        // WeakReference to this activity, so the job does not keep a finished activity alive.
        HistoryManager historyManager2 = new HistoryManager(applicationContext2);
        WeakReference weakReference = new WeakReference(this);
        HistoryManager historyManager3 = this.historyManager;
        if (historyManager3 == null) {
            h_2.W("historyManager");
            throw null;
        }
        ShareRecord findShared = historyManager3.findShared(findFacebookUrl);
        if (findShared == null) {
            HistoryManager historyManager4 = this.historyManager;
            if (historyManager4 == null) {
                h_2.W("historyManager");
                throw null;
            }
            // An archived match goes through archiveAndSync and is then handled exactly like a
            // shared match.
            ShareRecord findArchived = historyManager4.findArchived(findFacebookUrl);
            if (findArchived != null) {
                HistoryManager historyManager5 = this.historyManager;
                if (historyManager5 != null) {
                    historyManager5.archiveAndSync(findArchived);
                    findShared = findArchived;
                } else {
                    h_2.W("historyManager");
                    throw null;
                }
            } else {
                findShared = null;
            }
        }
        if (findShared != null) {
            HistoryManager historyManager6 = this.historyManager;
            if (historyManager6 == null) {
                h_2.W("historyManager");
                throw null;
            }
            historyManager6.addViewRecord(findShared);
            // finish() is not called on this path, so finishing or leaving the activity is left to
            // the launched job.
            ShareRecord record = findShared;
            a_2.O(ReelCastApp.appScope, null, (scope, continuation) -> ShareRecordSaveCoroutineKt.shareRecordSaveCoroutine(record, findFacebookUrl, historyManager2, weakReference, continuation), 3);
            return;
        }
        HistoryManager historyManager7 = this.historyManager;
        if (historyManager7 == null) {
            h_2.W("historyManager");
            throw null;
        }
        // The placeholder shows "Loading video..." with an empty video URL and HD quality until
        // ShareRecordJob has extracted the real video.
        historyManager7.upsertArchive(new ShareRecord(UUID.randomUUID().toString(), "Loading video...", findFacebookUrl, "", "HD", System.currentTimeMillis(), 0L, 0L, false, "", "", "", ""));
        a_2.O(ReelCastApp.appScope, null, (scope, continuation) -> new ShareRecordJob(findFacebookUrl, historyManager2, weakReference).run(continuation), 3);
    }

    public final void openMainWithVideo(ExtractedVideo video, String originalUrl, String qualitiesJson) {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("PENDING_VIDEO_URL", video.videoUrl);
            intent.putExtra("PENDING_ORIGINAL_URL", originalUrl);
            intent.putExtra("PENDING_TITLE", video.title);
            intent.putExtra("PENDING_QUALITY", video.quality);
            intent.putExtra("PENDING_QUALITIES_JSON", qualitiesJson);
            // CLEAR_TOP removes any activities above an existing MainActivity in its task, so the
            // pending extras reach that instance; NEW_TASK allows the launch from this activity's
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public final void showToast(String str) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, str, 0).show();
    }
}
