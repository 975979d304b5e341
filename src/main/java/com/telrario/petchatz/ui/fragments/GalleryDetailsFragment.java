/*
 * Shows one gallery video. initUI reads the Gallery from the arguments and fills the title, and
 * prepareVideo plays a copy from the public Movies directory if one exists and storage is usable,
 * otherwise it streams the resource URL. Download and share go through DownloadManager:
 * startDownload records the request id, target path and whether to share afterwards, and
 * downloadReceiver matches the completion broadcast by that id before hiding the progress views,
 * watching the file and sharing. FileRemovedObserver switches playback back to the network when
 * the local copy is deleted or moved. Landscape hands playback to FullScreenVideoActivity, whose
 * result restores position and play state here.
 */
package com.telrario.petchatz.ui.fragments;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrario.petchatz.R;
import com.telrario.petchatz.interactors.GalleryInteractor;
import com.telrario.petchatz.models.Gallery;
import com.telrario.petchatz.ui.activities.FullScreenVideoActivity;
import com.telrario.petchatz.ui.views.CustomMediaController;
import com.telrario.petchatz.utils.MuseoFonts;

import java.io.File;

public class GalleryDetailsFragment extends BaseFragment
        implements MediaPlayer.OnPreparedListener {

    /**
     * Argument key for the Parcelable Gallery set by newInstance and read back in initUI.
     */
    public static final String GALLERY_ITEM = "galleryItem";
    /**
     * These request codes let onRequestPermissionsResult and onActivityResult recognise their own
     * callbacks.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int VIDEO_REQUEST_CODE = 2;
    /**
     * Bundle key for the playback position saved in onSaveInstanceState and applied in
     * onViewStateRestored.
     */
    private static final String PLAYBACK_POSITION = "playBackPosition";
    /**
     * Local file URI when a downloaded copy is played, else the parsed resource URL; it is also
     * what the full-screen activity receives.
     */
    private Uri resourceUri = null;
    /**
     * Set by startDownload; tells downloadReceiver to open the share chooser once the file is
     * saved.
     */
    private boolean shareAfterDownload;
    /**
     * Set on the first onViewCreated without saved state; initUI opens full screen in landscape
     * only while it is still false, and the value survives recreation because the instance is
     * retained.
     */
    private boolean alreadyLoaded;
    /**
     * Absolute path of the file being downloaded; downloadReceiver starts watching it once the
     * download succeeds.
     */
    private String downloadFileName;

    @BindView(R.id.edit_gallery_title)
    EditText editGalleryTitle;

    @BindView(R.id.txt_gallery_download)
    TextView txtGalleryDownload;

    @BindView(R.id.txt_gallery_share)
    TextView txtGalleryShare;

    @BindView(R.id.btn_gallery_delete)
    Button btnGalleryDelete;

    @BindView(R.id.video_frame)
    FrameLayout videoFrame;

    @BindView(R.id.video_gallery)
    VideoView videoGallery;

    @BindView(R.id.progress_video)
    ProgressBar progressVideo;
    @BindView(R.id.progress_download)
    ProgressBar progressDownload;

    @BindView(R.id.txt_download_progress)
    TextView txtDownloadProgress;
    /**
     * Built in prepareVideo; onPrepared attaches it to the video view once playback is ready.
     */
    CustomMediaController videoControl;
    private Gallery gallery;
    /**
     * Watches the local copy for deletion or moves; null while nothing is watched.
     */
    private FileRemovedObserver fileRemovedObserver = null;

    /**
     * Runs for every DOWNLOAD_COMPLETE broadcast while registered, so it ignores any id other than
     * the one startDownload stored.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            // Defaults to -1 when the broadcast carries no download id.
            final long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager downloadManager
                    = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (downloadId != GalleryDetailsFragment.this.downloadId) {
                return;
            }
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            final int indexColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // No row means no record for the id; the cursor is closed on this path as well as
            // after the status check.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            int status = cursor.getInt(indexColumn);
            // Only a successful status updates the screen; a failed or pending download leaves the
            // progress views showing.
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txtGalleryDownload.setVisibility(View.GONE);
                            progressDownload.setVisibility(View.GONE);
                            txtDownloadProgress.setVisibility(View.GONE);
                        }
                    });
                    // An existing watcher is kept; otherwise the new file is watched so that
                    // removing it sends playback back to the network.
                    if (fileRemovedObserver == null) {
                        fileRemovedObserver = new FileRemovedObserver(downloadFileName);
                        fileRemovedObserver.startWatching();
                    }
                    // True only when the download was started from the share action.
                    if (shareAfterDownload) {
                        doShare();
                    }
                } else {
                    // the fragment is detached here, so its own context is gone
                    Toast.makeText(context, "Oops something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                }
            }
            cursor.close();
        }
    };
    /**
     * Id returned by DownloadManager.enqueue for the latest download; each new download replaces
     * it.
     */
    private long downloadId;
    /**
     * Whether downloadReceiver is registered with the application; only onDestroy removes it.
     */
    private boolean receiverRegistered;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops file events from arriving once the fragment is destroyed.
        if (fileRemovedObserver != null) {
            fileRemovedObserver.stopWatching();
            fileRemovedObserver = null;
        }
        // The receiver that startDownload registered goes with the fragment.
        if (receiverRegistered) {
            getContext().getApplicationContext().unregisterReceiver(downloadReceiver);
        }

    }

    public GalleryDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The Gallery travels as a Parcelable argument, so it is restored with the fragment.
     */
    public static GalleryDetailsFragment newInstance(Gallery galleryItem) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(GALLERY_ITEM, galleryItem);
        GalleryDetailsFragment fragment = new GalleryDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override protected void initUI() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            gallery = arguments.getParcelable(GALLERY_ITEM);
            if (gallery != null) {
                if (!TextUtils.isEmpty(gallery.title)) {
                    setToolbarTitle(gallery.title);
                }
                editGalleryTitle.setText(gallery.title);
            }
        }
        txtGalleryDownload.setTypeface(MuseoFonts.get(getContext(), 500));
        txtGalleryShare.setTypeface(MuseoFonts.get(getContext(), 500));
        editGalleryTitle.setTypeface(MuseoFonts.get(getContext(), 500));
        btnGalleryDelete.setTypeface(MuseoFonts.get(getContext(), 500));

        // prepareVideo reads gallery.resourceUrl, so a Gallery argument must be present by this
        // point.
        prepareVideo();
        // Retaining the instance keeps fields such as gallery, downloadId and alreadyLoaded across
        // configuration changes.
        setRetainInstance(true);
        if (isInLandscapeMode() && !alreadyLoaded) {
            switchToFullScreenMode();
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gallery_edit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The title is trimmed both for validation and for sending, so "  Rex " is saved as "Rex".
        if (item.getItemId() == R.id.menu_item_done) {
            // Nothing happens unless the title is valid and the activity is a GalleryInteractor;
            // after the rename the screen closes by popping the back stack.
            if (allFieldsAreFilledCorrectly() && getActivity() != null
                    && getActivity() instanceof GalleryInteractor) {
                ((GalleryInteractor) getActivity()).renameVideo(gallery.id, editGalleryTitle.getText().toString().trim());
                Toast.makeText(getContext(), R.string.txt_gallery_updated, Toast.LENGTH_SHORT).show();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean allFieldsAreFilledCorrectly() {
        // Trimming first means a title of only spaces such as "   " is rejected with the
        // required-field error.
        if (TextUtils.isEmpty(editGalleryTitle.getText().toString().trim())) {
            editGalleryTitle.setError(getString(R.string.error_field_required));
            return false;
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery_details;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Seeks 100 ms into the video and hides the loading spinner; the controller is attached
        // only now, anchored to the video view.
        mp.seekTo(100);
        progressVideo.setVisibility(View.GONE);
        if (videoControl != null && videoGallery != null) {
            videoControl.setAnchorView(videoGallery);
            videoGallery.setMediaController(videoControl);
            videoGallery.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * True only if WRITE_EXTERNAL_STORAGE is granted; callers request it otherwise.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    /**
     * Only MEDIA_MOUNTED counts as writable, so read-only or removed media return false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The file name is everything after the last '/' of the resource URL, e.g. a URL ending in
     * /v/clip.mp4 gives clip.mp4 in the public Movies directory; a URL with no '/' uses the whole
     * string.
     */
    public File getGalleryFile() {
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES), gallery.resourceUrl.substring(gallery.resourceUrl.lastIndexOf('/')+1));
    }

    /**
     * Has a side effect: without the permission it starts a permission request and returns false,
     * so prepareVideo falls back to streaming.
     */
    public boolean isExternalStorageAvailable() {
        if (!isExternalStorageWritable()) {
            return false;
        }
        if (checkPermission()) {
            return true;
        } else {
            requestPermission();
        }
        return false;
    }

    /**
     * Picks the local or remote source, then builds a fresh controller and sets this fragment as
     * the prepared listener; FileRemovedObserver reruns it after the local copy disappears.
     */
    private void prepareVideo() {
        if (isExternalStorageAvailable()) {
            File galleryFile = getGalleryFile();
            if (galleryFile.exists()) {
                // Watching starts only when a local copy is played, so its deletion can switch
                // playback back to streaming.
                fileRemovedObserver = new FileRemovedObserver(galleryFile.getAbsolutePath());
                fileRemovedObserver.startWatching();
                resourceUri = Uri.fromFile(galleryFile);
                // The download action is hidden because the file is already on the device.
                txtGalleryDownload.setVisibility(View.GONE);
            } else {
                resourceUri = Uri.parse(gallery.resourceUrl);
            }
        } else {
            resourceUri = Uri.parse(gallery.resourceUrl);
        }

        videoGallery.setVideoURI(resourceUri);
        videoGallery.requestFocus();
        // The controller's full-screen request opens the same activity as a landscape rotation
        // does.
        videoControl = new CustomMediaController(getContext(), true);
        videoControl.setListener(new CustomMediaController.OnMediaControllerInteractionListener() {
            @Override
            public void onRequestFullScreen() {
                switchToFullScreenMode();
            }
        });
        videoGallery.setOnPreparedListener(this);
    }

    /**
     * Passes source, position and play state; onActivityResult reads currentVideoTime and
     * isVideoRunning back from the result.
     */
    private void switchToFullScreenMode() {
        Intent fullscreenIntent = new Intent(getContext(), FullScreenVideoActivity.class);
        fullscreenIntent.putExtra("videoUrl", resourceUri.toString());
        fullscreenIntent.putExtra("currentVideoTime", videoGallery.getCurrentPosition());
        fullscreenIntent.putExtra("isVideoRunning", videoGallery.isPlaying());
        startActivityForResult(fullscreenIntent, VIDEO_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the full-screen activity is handled. Still in landscape, this
        // screen is popped off the back stack; in portrait playback resumes at the returned
        // position, playing or paused as it was.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (isInLandscapeMode()) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                progressVideo.setVisibility(View.VISIBLE);
                int currentVideoTime = data.getIntExtra("currentVideoTime", 0);
                boolean isVideoRunning = data.getBooleanExtra("isVideoRunning", false);
                videoGallery.seekTo(currentVideoTime);
                if (isVideoRunning) {
                    videoGallery.start();
                    videoGallery.setZOrderOnTop(true);
                } else {
                    videoGallery.pause();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoGallery != null) {
            if (videoGallery.isPlaying()) {
                videoGallery.pause();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoGallery != null) {
            // Stores the position in milliseconds and pauses; onViewStateRestored seeks back to
            // it.
            outState.putInt(PLAYBACK_POSITION, videoGallery.getCurrentPosition());
            videoGallery.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape opens full screen; other configuration changes do nothing
        // here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchToFullScreenMode();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the first view creation without saved state; once true it stays true.
        if (savedInstanceState == null && !alreadyLoaded) {
            alreadyLoaded = true;
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // getInt returns 0 when the key is absent, which passes the check and seeks to the start.
        if (savedInstanceState == null) return;
        int playBackPosition = savedInstanceState.getInt(PLAYBACK_POSITION);
        if (playBackPosition >= 0) {
            videoGallery.seekTo(playBackPosition);
        }
    }

    /**
     * Shares the local copy through the app's FileProvider authority with read permission granted,
     * so the receiving app can open it; the file must already exist.
     */
    private void doShare() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri fileUri = FileProvider.getUriForFile(
                getContext(),
                "com.telrario.petchatz.provider",
                getGalleryFile());
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Permission comes first, then download-and-share when no local copy exists, otherwise an
     * immediate share. After granting permission the user taps again, since
     * onRequestPermissionsResult only reports a denial and starts nothing.
     */
    @SuppressWarnings("unused") @OnClick(R.id.txt_gallery_share)
    public void onGalleryShareClicked() {
        if (!checkPermission()) {
            requestPermission();
        } else if (!getGalleryFile().exists()) {
            startDownload(true);
        } else {
            doShare();
        }
    }

    @SuppressWarnings("unused") @OnClick(R.id.txt_gallery_download)
    public void onGalleryDownloadClicked() {
        if (checkPermission()) {
            startDownload(false);
        } else {
            requestPermission();
        }
    }

    /**
     * Saves straight to the public Movies path from getGalleryFile, so a finished download is
     * found later by prepareVideo and doShare.
     */
    private void startDownload(boolean shareAfterDownload) {
        File galleryFile = getGalleryFile();

        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(gallery.resourceUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(galleryFile));
        request.allowScanningByMediaScanner();
        request.setMimeType("video/mp4");
        request.setTitle(gallery.title);
        // downloadReceiver compares each completion broadcast against this id.
        downloadId = downloadManager.enqueue(request);

        downloadFileName = galleryFile.getAbsolutePath();
        this.shareAfterDownload = shareAfterDownload;
        // The progress views stay visible until downloadReceiver sees a successful status.
        txtGalleryDownload.setVisibility(View.GONE);
        progressDownload.setVisibility(View.VISIBLE);
        txtDownloadProgress.setVisibility(View.VISIBLE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered with the application on each download start, so a recreated
        // activity does not take it away; onDestroy releases it.
        getContext().getApplicationContext().registerReceiver(downloadReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), "Permission Denied. Please allow to proceed!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressWarnings("unused") @OnClick(R.id.btn_gallery_delete)
    public void onButtonDeleteVideoClicked() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(
                String.format(getString(R.string.txt_pet_delete_confirmation), gallery.title))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (getActivity() != null && getActivity() instanceof GalleryInteractor) {
                            ((GalleryInteractor) getActivity()).deleteVideo(gallery.id);
                        }
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                })
                .setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public boolean isInLandscapeMode() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Watches one path for DELETE_SELF or MOVE_SELF; FileObserver delivers events on its own
     * background thread, hence the hop to the UI thread below.
     */
    private class FileRemovedObserver extends FileObserver {
        private static final int MASK = FileObserver.DELETE_SELF | FileObserver.MOVE_SELF;

        FileRemovedObserver(String path) {
            super(path, MASK);
        }

        @Override
        public void onEvent(int event, String path) {
            // The field is cleared on every event, so the next successful download installs a new
            // watcher.
            fileRemovedObserver = null;
            if ((event & MASK) != 0) {
                // Only deletion or a move of the watched file stops watching and reloads the video
                // from the network.
                stopWatching();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // prepare again from network resource
                        prepareVideo();
                        txtGalleryDownload.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
