/*
 * Shows one detection event's video and lets the user play it, go full screen, download it to the
 * public Movies folder, share it, delete the event or move on to the next one. The event comes
 * from the fragment arguments. prepareVideo plays the local copy when storage is mounted, write
 * permission is granted and the file exists, and otherwise streams the event URL. A download is
 * queued with the system DownloadManager and finished by a receiver registered with the
 * application, which hides the download controls, starts a FileRemovedObserver on the saved file
 * and can then share it. When the watched file is deleted or moved, the observer prepares the
 * video again, so it falls back to the URL, and shows the download control again.
 */
package com.telrario.petchatz.ui.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.PetWatchInteractor;
import com.telrario.petchatz.models.DetectionEvent;
import com.telrario.petchatz.ui.activities.FullScreenVideoActivity;
import com.telrario.petchatz.ui.views.CustomMediaController;
import com.telrario.petchatz.utils.MuseoFonts;

import java.io.File;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as the VideoView's prepared listener, so the spinner is hidden and the media controller
 * attached only once the source can play.
 */
public class PetWatchDetailsFragment extends BaseFragment implements MediaPlayer.OnPreparedListener {

    /**
     * Argument key under which newInstance stores the DetectionEvent and initUI reads it back.
     */
    public static final String PETWATCH_ITEM = "petWatchItem";
    /**
     * Bundle key for the playback position in milliseconds, written in onSaveInstanceState and
     * read in onViewStateRestored.
     */
    private static final String PLAYBACK_POSITION = "playBackPosition";
    /**
     * Request code used by every storage permission request; onRequestPermissionsResult reacts
     * only to this one.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code that pairs the full-screen activity's result with onActivityResult.
     */
    private static final int VIDEO_REQUEST_CODE = 2;
    @BindView(R.id.txt_petwatch_display_title)
    TextView txtPetWatchTitle;
    @BindView(R.id.txt_petwatch_download)
    TextView txtPetWatchDownload;
    @BindView(R.id.txt_petwatch_share)
    TextView txtPetWatchShare;
    @BindView(R.id.btn_petwatch_delete)
    Button btnPetWatchDelete;
    @BindView(R.id.video_frame)
    FrameLayout videoFrame;
    @BindView(R.id.video_petwatch)
    VideoView videoPetWatch;
    @BindView(R.id.progress_video)
    ProgressBar progressVideo;
    @BindView(R.id.progress_download)
    ProgressBar progressDownload;
    @BindView(R.id.txt_download_progress)
    TextView txtDownloadProgress;
    @BindView(R.id.btn_next)
    Button btnNext;

    private DetectionEvent event;
    /**
     * Source now given to the VideoView, either a file URI for the local copy or the parsed event
     * URL; switchToFullScreenMode passes it on, so prepareVideo must have run first.
     */
    private Uri url = null;
    CustomMediaController videoControl;

    /**
     * Id returned by enqueue for the latest download; the receiver ignores completion broadcasts
     * with any other id, so only the last started download is followed.
     */
    private long downloadId;
    /**
     * True from registration in startDownload until the receiver unregisters itself, telling
     * onDestroy whether it still has to unregister.
     */
    private boolean receiverRegistered;
    private boolean alreadyLoaded;
    /**
     * Absolute path of the file being downloaded, watched for removal once the download succeeds.
     */
    private String downloadFileName;
    /**
     * The one watcher on the local video file, or null when none runs; set by prepareVideo or the
     * receiver, cleared by onStop and by the observer itself on any event.
     */
    private FileRemovedObserver fileRemovedObserver = null;
    /**
     * Copied from startDownload's argument: true when the download came from the share button, so
     * the receiver opens the share chooser once the file is saved.
     */
    private boolean shareAfterDownload;

    /**
     * Handles ACTION_DOWNLOAD_COMPLETE: looks up the download's status by id, and on success hides
     * the download controls, starts watching the saved file and shares it if that was asked for.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            // -1 is the fallback when the broadcast carries no id extra.
            long downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Broadcasts for other downloads, earlier ones from this screen included, return here
            // and leave the receiver registered and waiting.
            if (downloadedId != downloadId) {
                return;
            }
            query.setFilterById(downloadedId);
            Cursor cursor = downloadManager.query(query);

            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // An empty cursor returns early without unregistering the receiver; onDestroy
            // releases it.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int status = cursor.getInt(columnIndex);
            // A failed download skips this block, so the progress controls stay visible, but the
            // receiver is still unregistered below.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // With no activity attached this returns before unregistering, leaving
                // receiverRegistered true for onDestroy to handle.
                if (getActivity() == null) {
                    cursor.close();
                    return;
                }
                // View changes are posted to the UI thread of the attached activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtPetWatchDownload.setVisibility(View.GONE);
                        progressDownload.setVisibility(View.GONE);
                        txtDownloadProgress.setVisibility(View.GONE);
                    }
                });
                // An observer already running, such as one started by prepareVideo, is kept, so
                // two watchers never run at once.
                if (fileRemovedObserver == null) {
                    fileRemovedObserver = new FileRemovedObserver(downloadFileName);
                    fileRemovedObserver.startWatching();
                }
                // doShare rebuilds the path with getPetWatchFile, the same path the download was
                // written to.
                if (shareAfterDownload) {
                    doShare();
                }
            }
            // One download per registration: startDownload registers again each time, so the
            // receiver is removed here, from the application it was registered with, before a new
            // registration.
            context.getApplicationContext().unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
            cursor.close();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_petwatch_details;
    }

    /**
     * Puts the event in the arguments as a Parcelable so it is restored with the fragment.
     */
    public static PetWatchDetailsFragment newInstance(DetectionEvent detectionEvent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PETWATCH_ITEM, detectionEvent);
        PetWatchDetailsFragment fragment = new PetWatchDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the event, sets titles and fonts, then prepares the video; in landscape it goes
     * straight to full screen, which needs the URL prepareVideo sets, so that order matters.
     */
    @Override
    protected void initUI() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            event = bundle.getParcelable(PETWATCH_ITEM);
            if (event != null) {
                if (!TextUtils.isEmpty(event.displayTitle)) {
                    setToolbarTitle(event.displayTitle);
                }
                txtPetWatchTitle.setText(event.displayTitle);
            }
        }
        txtPetWatchDownload.setTypeface(MuseoFonts.get(getContext(), 500));
        txtPetWatchShare.setTypeface(MuseoFonts.get(getContext(), 500));
        txtPetWatchTitle.setTypeface(MuseoFonts.get(getContext(), 500));
        btnPetWatchDelete.setTypeface(MuseoFonts.get(getContext(), 500));
        btnNext.setTypeface(MuseoFonts.get(getContext(), 500));
        prepareVideo();
        // Keeps this instance, with its download id and receiver flag, across activity recreation.
        setRetainInstance(true);
        if (isInLandscapeMode()) {
            switchToFullScreenMode();
        }
    }

    /**
     * Runs once the VideoView has prepared its source; only then is the controller anchored and
     * attached, so it cannot show before playback is possible.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        //start video at minimum position
        mp.seekTo(100);
        progressVideo.setVisibility(View.GONE);
        if (videoControl != null && videoPetWatch != null) {
            videoControl.setAnchorView(videoPetWatch);
            videoPetWatch.setMediaController(videoControl);
            videoPetWatch.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED, that is, readable and writable.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Local copy path: the public Movies directory plus the text after the last '/' of the event
     * URL, e.g. a URL ending in /clips/a1.mp4 maps to Movies/a1.mp4; with no '/', lastIndexOf
     * gives -1, so the whole URL becomes the name.
     */
    public File getPetWatchFile() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), event.url.substring(event.url.lastIndexOf('/') + 1));
    }

    /**
     * Asks for the write permission as a side effect when it is missing and returns false for this
     * call; a grant only helps later calls.
     */
    public boolean isExternalStorageAvailable() {
        if (!isExternalStorageWritable()) {
            return false;
        }
        if (!checkPermission()) {
            requestPermission();
            return false;
        }
        return true;
    }

    /**
     * Picks the local file when storage is usable and the file exists, otherwise the remote URL,
     * then hands it to the VideoView and builds a controller whose full-screen button opens
     * FullScreenVideoActivity.
     */
    private void prepareVideo() {
        File petWatchFile;
        if (isExternalStorageAvailable()) {
            // we can read the External Storage...
            petWatchFile = getPetWatchFile();
            // Watching the local file lets the screen fall back to streaming if the file is
            // deleted or moved while shown.
            if (petWatchFile.exists()) {
                fileRemovedObserver = new FileRemovedObserver(petWatchFile.getAbsolutePath());
                fileRemovedObserver.startWatching();
                url = Uri.fromFile(petWatchFile);
                txtPetWatchDownload.setVisibility(View.GONE);
            } else {
                url = Uri.parse(event.url);
            }
        } else {
            url = Uri.parse(event.url);
        }
        videoPetWatch.setVideoURI(url);

        videoPetWatch.requestFocus();

        // A new controller is built on each call, including the re-preparation after the file is
        // removed.
        videoControl = new CustomMediaController(getContext(), true);
        videoControl.setListener(new CustomMediaController.OnMediaControllerInteractionListener() {
            @Override
            public void onRequestFullScreen() {
                switchToFullScreenMode();
            }
        });
        videoPetWatch.setOnPreparedListener(this);
    }

    /**
     * Hands the source, the position in milliseconds and the playing state to the full-screen
     * activity, which returns the same two playback keys when it finishes.
     */
    private void switchToFullScreenMode() {
        Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
        intent.putExtra("videoUrl", url.toString());
        intent.putExtra("currentVideoTime", videoPetWatch.getCurrentPosition());
        intent.putExtra("isVideoRunning", videoPetWatch.isPlaying());
        startActivityForResult(intent, VIDEO_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In landscape this detail screen is popped from the back stack; in portrait playback
        // resumes at the position the full-screen activity returned.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (isInLandscapeMode()) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                progressVideo.setVisibility(View.VISIBLE);
                // 0 is the fallback position when the extra is absent, so playback restarts from
                // the beginning.
                int currentVideoTime = data.getIntExtra("currentVideoTime", 0);
                boolean isVideoRunning = data.getBooleanExtra("isVideoRunning", false);
                videoPetWatch.seekTo(currentVideoTime);
                if (isVideoRunning) {
                    videoPetWatch.start();
                    videoPetWatch.setZOrderOnTop(true);
                } else {
                    videoPetWatch.pause();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view field is null once the bindings have been cleared.
        if (videoPetWatch != null) {
            if (videoPetWatch.isPlaying()) {
                videoPetWatch.pause();
            }
        }
    }

    @Override
    public void onStop() {
        // While the screen is stopped there is no watcher, so removals in that time are not
        // noticed.
        super.onStop();
        if (fileRemovedObserver != null) {
            fileRemovedObserver.stopWatching();
            fileRemovedObserver = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoPetWatch != null) {
            // Saves the position and pauses, so onViewStateRestored can seek back to it after
            // recreation.
            outState.putInt(PLAYBACK_POSITION, videoPetWatch.getCurrentPosition());
            videoPetWatch.pause();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape acts; other changes do nothing here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchToFullScreenMode();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && !alreadyLoaded) {
            alreadyLoaded = true;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }
        int playbackPosition = savedInstanceState.getInt(PLAYBACK_POSITION);
        // getInt returns 0 when the key is missing, which passes this check and seeks to the
        // start.
        if (playbackPosition >= 0) {
            videoPetWatch.seekTo(playbackPosition);
        }
    }

    /**
     * Shares the local file through the FileProvider authority and grants receivers read access to
     * its content URI; the file must already exist.
     */
    private void doShare() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri contentUri = FileProvider.getUriForFile(getContext(), "com.telrario.petchatz.provider", getPetWatchFile());
        share.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    @OnClick(R.id.txt_petwatch_share)
    public void onPetWatchShareClicked() {
        // Without write permission the tap only asks for it; the user has to tap again after
        // granting.
        if (!checkPermission()) {
            requestPermission();
            return;
        }
        // A missing local copy is downloaded first, and the receiver shares it when the download
        // succeeds.
        if (!getPetWatchFile().exists()) {
            startDownload(true);
        } else {
            doShare();
        }
    }

    @OnClick(R.id.txt_petwatch_download)
    public void onPetWatchDownloadClicked() {
        if (!checkPermission()) {
            requestPermission();
            return;
        }
        // No existence check here; the download control is hidden whenever a local copy is being
        // shown.
        startDownload(false);
    }

    /**
     * Queues the event URL for download into the local copy path, records id, path and share flag
     * for the receiver, shows the progress controls and registers the receiver.
     */
    private void startDownload(boolean shareAfterDownload) {
        File petWatchFile = getPetWatchFile();
        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(event.url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(petWatchFile));
        request.allowScanningByMediaScanner();
        request.setMimeType("video/mp4");
        request.setTitle(event.displayTitle);

        // The id is stored before the receiver is registered because the receiver compares each
        // broadcast against it.
        downloadId = downloadManager.enqueue(request);
        downloadFileName = petWatchFile.getAbsolutePath();
        this.shareAfterDownload = shareAfterDownload;
        txtPetWatchDownload.setVisibility(View.GONE);
        progressDownload.setVisibility(View.VISIBLE);
        txtDownloadProgress.setVisibility(View.VISIBLE);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered with the application, so a recreated activity does not take it away.
        getContext().getApplicationContext().registerReceiver(downloadReceiver, intentFilter);
        receiverRegistered = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A download still waiting when the screen goes has its receiver released here.
        if (receiverRegistered) {
            getContext().getApplicationContext().unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only a denial is reported; a grant retries nothing, so the user repeats the action.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean permissionDenied = grantResults[0] != PackageManager.PERMISSION_GRANTED;
                    if (permissionDenied) {
                        Toast.makeText(getContext(), "Permission Denied. Please allow to proceed!", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Asks for confirmation showing the event title; on yes the activity, if it implements
     * PetWatchInteractor, deletes the event and reloads the list, and this screen is popped.
     */
    @OnClick(R.id.btn_petwatch_delete)
    public void onButtonDeleteVideoClicked() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.txt_pet_delete_confirmation), event.displayTitle))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            Toast.makeText(getContext(), "Oops something went wrong. Try again later.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (activity != null && activity instanceof PetWatchInteractor) {
                            ((PetWatchInteractor) activity).deleteDetectionEvent(event.id);
                            ((PetWatchInteractor) activity).getDetectionEvents();
                        }
                        activity.getSupportFragmentManager().popBackStack();
                    }
                })
                .setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // Create the AlertDialog object and show it
        builder.create().show();
    }

    /**
     * Asks the host activity to show the video after this event; the activity must implement
     * PetWatchInteractor.
     */
    @OnClick(R.id.btn_next)
    public void onNextButtonClicked() {
        ((PetWatchInteractor) getActivity()).showNextVideo(event);
    }

    public boolean isInLandscapeMode() {
        Configuration configuration = getResources().getConfiguration();
        return (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * Watches one path for the file being deleted or moved, then on the UI thread prepares the
     * video again, so it falls back to the remote URL, and shows the download control.
     */
    private class FileRemovedObserver extends FileObserver {

        /**
         * DELETE_SELF and MOVE_SELF fire when the watched file itself goes away, not when its
         * contents change.
         */
        private static final int MASK = FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;

        FileRemovedObserver(@NonNull final String path) {
            super(path, MASK);
        }

        @Override
        public void onEvent(int event, @Nullable String path) {
            // The shared field is cleared on every event, even ones ignored below, leaving room
            // for a new observer from prepareVideo or the download receiver.
            fileRemovedObserver = null;

            // Events outside the mask return here without stopping the watch.
            if ((event & MASK) == 0) {
                return;
            }

            stopWatching();
            // FileObserver delivers events on its own background thread, so the view work is
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    prepareVideo();
                    txtPetWatchDownload.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
