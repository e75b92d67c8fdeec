/*
 * Shows one local image full screen with gesture zoom, loading the path that newInstance put into
 * the fragment arguments. Taps on the image are passed to the host activity when it implements
 * ShowPhotoCallBack.
 */
package cn.com.dorrenex.floweridentification.presentation.imagegrid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.dorrenex.floweridentification.R;
import cn.com.dorrenex.floweridentification.callback.ShowPhotoCallBack;
import cn.com.dorrenex.floweridentification.utils.NbzGlide;
import cn.com.dorrenex.floweridentification.widget.deform.PhotoImageView;

public class LocalImageFragment extends Fragment {

	private static final String CLASS_NAME = LocalImageFragment.class.getName();
	private static final String KEY_PICTURE_URL = CLASS_NAME + ".PICTURE_URL";

	private String pictureUrl;
	private View rootView = null;
	private PhotoImageView photoView;


	/**
	 * Puts the path in the arguments bundle so onCreateView can read it, including after the
	 * fragment is recreated.
	 */
	public static LocalImageFragment newInstance(String path) {
		Bundle args = new Bundle();
		args.putString(KEY_PICTURE_URL, path);
		LocalImageFragment localImageFragment = new LocalImageFragment();
		localImageFragment.setArguments(args);

		return localImageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragement_local_zoom_image,
				container, false);
		photoView = (PhotoImageView) rootView.findViewById(R.id.image_zpv);
		photoView.enableGestures();

		Bundle bundle = getArguments();
		// Without arguments pictureUrl stays null and is still passed to the loader.
		if(bundle != null){
			pictureUrl=bundle.getString(KEY_PICTURE_URL);
		}
		NbzGlide.withContext(getContext())
				.loadDefault(pictureUrl)
				.into(photoView);

		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The instanceof check skips the callback when the host does not implement it or
				// when getActivity() returns null.
				if (getActivity() instanceof ShowPhotoCallBack) {
					ShowPhotoCallBack mShowPhotoCallBack = (ShowPhotoCallBack) getActivity();
					mShowPhotoCallBack.onPhotoClick(v);
				}

			}
		});

		return rootView;
	}
}
