/*
 * newInstance puts the photo's path, title, caption and caption visibility into the arguments and
 * hands the ImageCache over through a field. The arguments survive the fragment being recreated,
 * but the field does not. onCreateView fills the views from the arguments and starts the photo
 * load, and setCaptionVisible writes the arguments too, so a recreated page keeps its last caption
 * state.
 */
package com.mivorio.dev692039.app718263;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, loaded through the pager's ImageCache, with its title and
 * caption. Long-pressing the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache = null;
    private boolean captionVisible = true;
    private TextView captionView = null;

    public static PhotoViewerFragment newInstance(String assetPath_, String title_, String caption_,
            boolean captionVisible_, ImageCache imageCache_) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath_);
        args.putString(ARG_TITLE, title_);
        args.putString(ARG_CAPTION, caption_);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible_);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Not kept when the fragment is recreated; onCreate replaces it when it is gone.
        fragment.imageCache = imageCache_;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // true when the argument is missing.
        captionVisible = getArguments().getBoolean(ARG_CAPTION_VISIBLE, true);
        // A page restored by the pager comes back without its cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.photo_viewer, container, false);
        Bundle args = getArguments();

        ((TextView) root.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) root.findViewById(R.id.photo_caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Uses the field, which holds any change setCaptionVisible made while there was no view.
        captionView.setVisibility(captionVisible ? View.VISIBLE : View.GONE);

        String path = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) root.findViewById(R.id.photo);
        // The tag is set before the load so that the ImageLoadTask callback finds the path it
        // waits for.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.loadDrawable(path, new ImageLoadTask(photo, path));
        // A drawable returned at once is shown here and the tag is cleared, so any later callback
        // for this path leaves the view alone; otherwise ImageLoadTask sets the image when the
        // load finishes.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // The activity's onCreateContextMenu receives this ImageView as its view.
        registerForContextMenu(photo);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped together with the view, so setCaptionVisible called between onDestroyView and
        // the next onCreateView only records the state.
        captionView = null;
    }

    /**
     * Shows or hides the caption. With updateCaptionPosition_ a shown caption slides in once it is
     * laid out.
     */
    public void setCaptionVisible(boolean visible_, boolean updateCaptionPosition_) {
        captionVisible = visible_;
        // Written back to the arguments so that a recreated fragment starts with this state.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible_);
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible_ ? View.VISIBLE : View.GONE);
        if (updateCaptionPosition_) {
            // Posted rather than started here, so it runs after the view's pending layout.
            captionView.post(new DelayedAnimation(captionView,
                    AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left)));
        }
    }
}
