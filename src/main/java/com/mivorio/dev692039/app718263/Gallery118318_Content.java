/*
 * Shows a swipeable pager of photos bundled as app assets and lets the user set the current one as
 * wallpaper, share it, or toggle captions. Each page is a PhotoViewerFragment built from the
 * entries at the same index of the photo file, title and caption string arrays. Setting a
 * wallpaper first checks storage permission, then copies the asset into a public Pictures
 * subfolder and looks the copy up in MediaStore. It then offers a "set as" chooser and falls back
 * to WallpaperManager. Caption visibility is one activity-wide flag, pushed to live fragments
 * through updateFragment and the adapter's weak-reference map and saved across recreation under
 * "CaptionState". A receiver registered in onCreate and unregistered in onDestroy reports a
 * finished WallpaperManager write.
 */
package com.mivorio.dev692039.app718263;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery118318_Content extends MivorioActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Static, so one helper is shared by every instance of this activity; only isParentReachable
	 * uses it.
	 */
	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
	int currentIndex = -1;
	private boolean restorePosition = true;
	/**
	 * Fixed when the activity is constructed; it gates the wallpaper menu items, the context-menu
	 * entry and all of setWallpaper.
	 */
	private boolean wallpaperEnabled = !MarketUtils.isWallpaperDisabled();

    private boolean shareEnabled = true;

    private boolean captionsDefault = true;

	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so the
	 * two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Set true just before WallpaperManager.setStream and cleared on failure or after the success
	 * toast, so wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * One flag for all pages: getItem passes it to new fragments, the options menu toggles it, and
	 * onSaveInstanceState stores it.
	 */
	private boolean captionsVisible = captionsDefault;
	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;
	private ImageCache imageCache = null;

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	/**
	 * While a swipe is under way both the page at position and the one after it can be on screen,
	 * so both get the current caption state; on the last page position + 1 equals the count and
	 * updateFragment ignores it.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position) {
		pager.activeView = null;
		// Pushes the caption state to the newly selected page in case its fragment was created
		// before the last toggle.
		updateFragment(position, captionsVisible, false);
	}

    private Uri saveImageToGallery(int position, boolean isWallpaper) {
		Uri imageUri = null;
        File file = null;
        Uri fileUri = null;

        String itemFile = getPhotoPath(position);
        // getPhotoPath returns "" for an index outside the file array.
        if ("".equals(itemFile)) {
            return null;
        }

        fileUri = Uri.parse(itemFile);
        if (fileUri == null) {
            return null;
        }

        String sourceFileName = fileUri.getLastPathSegment();
        // The extension keeps its leading dot, e.g. ".png", because uniqueFilePath appends it
        // directly to the base name.
        String originalFileExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
        String targetFileName = "";
        String targetFileExt = ".jpg";

        if (isWallpaper) {
            if (sourceFileName != null && !"".equals(sourceFileName)) {
                targetFileExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
                targetFileName = "wallpaper";
            } else {
                targetFileName = "wallpaper";
                targetFileExt = ".jpg";
            }
        } else {
            if (sourceFileName != null && !"".equals(sourceFileName)) {
                targetFileName = sourceFileName;
                targetFileExt = originalFileExt;
            } else {
                targetFileName = "image";
                targetFileExt = ".jpg";
            }
        }


        File mediaStorageDir;

		// From API 8 the public Pictures directory comes from the platform call; older builds
		// build the same path by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Assasins wallpapers HD");
		} else {
			mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator
					+ Environment.DIRECTORY_PICTURES + File.separator + "Assasins wallpapers HD");
		}
		// The folder is created on the first save so that uniqueFilePath's exists() probes and the
		// FileOutputStream have a parent directory.
		if (!mediaStorageDir.exists()) {
			mediaStorageDir.mkdirs();
		}

        String imagesFolder = mediaStorageDir.getAbsolutePath();
        if (imagesFolder != null) {
            String newFilePath = uniqueFilePath(imagesFolder, targetFileName, targetFileExt);
            if (newFilePath != null) {
                imageUri = Uri.parse(newFilePath);
            }
        }

        if (imageUri != null) {
            file = new File(imageUri.getPath());
        }

        if (file != null) {
            try {
                // openFd only opens assets stored uncompressed in the APK. A compressed one
                // throws, and the catch below reports it.
                AssetFileDescriptor afd = getResources().getAssets().openFd(itemFile);
                copyStream(afd, file);

				// Asks the media scanner to index the new file so the MediaStore query in
				// setWallpaper can find it.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,imageUri);
				sendBroadcast(intent);

            } catch (IOException ioe) {
                ioe.printStackTrace();
                // A partial copy is removed so that setWallpaper offers no broken file.
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

		return imageUri;
	}

    /**
     * Copies the whole asset into outFile in 8 KiB chunks and closes both streams in finally. Any
     * IOException is logged and rethrown so saveImageToGallery can delete the file and report the
     * failure.
     */
    private static void copyStream(AssetFileDescriptor afd, File outFile) throws IOException {
        InputStream in = null;
		OutputStream out = null;

		try {
			//Allocate the recycled variable outside the read loop
			int read;
			byte[] copyBuffer = new byte[8192];

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			
			// read returns -1 at end of stream; only the first read bytes of the buffer are valid,
			// which matters for the last, usually partial, chunk.
			while ((read = in.read(copyBuffer)) != -1) {
				out.write(copyBuffer, 0, read);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
            throw e;
		} finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
		}
		
    }

    private static String uniqueFilePath(String directory, String baseName, String fileExt) {
        String fileName = baseName + fileExt;
        File file = new File(directory, fileName);

        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + fileExt;
            file = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
	}

    /**
     * Kept in a field so the rationale dialog's listener sends the same code; it must match the
     * case handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * With WRITE_EXTERNAL_STORAGE already granted, sets the wallpaper for the current page at
     * once. Otherwise it requests the permission, after a rationale dialog when the platform asks
     * for one. A grant then comes back through onRequestPermissionsResult with code 2, which calls
     * setWallpaper.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2;

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Cancel shares this listener but matches no case, so it only dismisses
                        // the dialog without requesting.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery118318_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .create()
                        .show();


            } else {
                // Literal 2 is the same request code as permissionRequestCode.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

	/**
	 * Builds an ACTION_SEND of type image/jpeg whose stream Uri is the app's own content-provider
	 * authority followed by the asset path, wrapped in a chooser. It returns null when sharing is
	 * off or the index has no path.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;

        Intent tempIntent = null;
        if (shareEnabled) {
            tempIntent = new Intent(android.content.Intent.ACTION_SEND);

            tempIntent.setType("image/jpeg");

            String itemFile = getPhotoPath(position);
            if (itemFile != "") {
                Uri imageUri = Uri.parse("content://com.mivorio.dev692039.app718263.provider.FileAssetProvider/" + itemFile);
                tempIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            } else {
                tempIntent = null;
            }
        }

        if (tempIntent != null) {
            shareIntent = Intent.createChooser(tempIntent, getString(R.string.share_using));
        }
		return shareIntent;
	}

    /**
     * Maps a page index to an asset path by prefixing the gallery asset folder to the file-array
     * entry, e.g. entry p1.jpg becomes that folder plus "/p1.jpg". It returns "" when the index is
     * negative or past the array's end.
     */
    private String getPhotoPath(int itemIndex) {
        String itemFile = "";

        Resources res = getResources();
        String[] assetFileNames = res.getStringArray(R.array.Gallery118318_photo_files);

        if (itemIndex >= 0 && itemIndex < assetFileNames.length && assetFileNames[itemIndex] != "") {
            itemFile = "Gallery118318/gallery_718263_692039_118318/" + assetFileNames[itemIndex];
        }
        return itemFile;
    }

    /**
     * On API 9+ or when AdUtils reports set-as support, it saves a copy to public storage and gets
     * a MediaStore content Uri for it, then offers an ACTION_ATTACH_DATA chooser. If no activity
     * handles the chooser, it uses the AdUtils fallback when there is one, or writes the asset
     * straight through WallpaperManager. Other builds always write the asset directly.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            Uri wallpaperUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || AdUtils.isSetAsSupported()) {
                if (wallpaperEnabled) {
                    String itemFile = getPhotoPath(position);
                    if (itemFile == "") {
                        return;
                    }

                    // wallpaperEnabled is true on this path, so the copy is named wallpaper plus
                    // the source extension.
                    Uri imageUri = saveImageToGallery(position, wallpaperEnabled);

                    File imageFile = new File(imageUri.getPath());

                    String filePath = imageFile.getAbsolutePath();


                    // determine Uri of newly added wallpaper image
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {
                                    MediaStore.Images.Media._ID
                            },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] {
                                    filePath
                            }, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        final int pictureIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        final long pictureId = cursor.getInt(pictureIndex);
                        wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(pictureId));
                    } else if (imageFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (wallpaperUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(wallpaperUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started with NEW_TASK.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException ex) {
                            if (AdUtils.hasWallpaperFallback()) {
                                AdUtils.showWallpaperFallback(this);
                            } else {
                                try {
                                    if (itemFile != "") {

                                        InputStream is = null;

                                        try {
                                            // Set before setStream so the ACTION_WALLPAPER_CHANGED
                                            // broadcast that follows shows the success toast.
                                            wallpaperPending = true;
                                            is = getResources().getAssets().open(itemFile);
                                            try {
                                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                wpm.setStream(is);
                                            } finally {
                                                // Closes the asset stream whether setStream succeeds
                                                // or throws.
                                                is.close();
                                            }
                                        } catch (IOException e) {
                                            wallpaperPending = false;
                                            Toast.makeText(this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException ex2) {

                                }
                            }
                        }
                    }
                }
            } else {
                // Same direct WallpaperManager write as the fallback above, used where the set-as
                // chooser is unsupported.
                if (wallpaperEnabled) {
                    String itemFile = getPhotoPath(position);
                    if (itemFile != "") {

                        InputStream is = null;

                        try {
                            wallpaperPending = true;
                            is = getResources().getAssets().open(itemFile);
                            try {
                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                wpm.setStream(is);
                            } finally {
                                is.close();
                            }
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this,
                                    R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }

        }
	}

	/**
	 * Context-menu items are told apart by group id: 1 sets the wallpaper and 3 shares, matching
	 * onCreateContextMenu. Group 2 is consumed without action, and any other group goes to the
	 * superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;

		int index = pager.getCurrentItem();
		if (index != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
                    requestStoragePermissionAndSet();
				}
				result = true;
				break;
			case 2:
				result = true;
				break;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(index);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				result = true;
				break;
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/**
	 * Inflates the options menu, removes the caption toggle when captions are off by default and
	 * the wallpaper item when wallpapers are disabled, then adds a share item always shown in the
	 * toolbar.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

        if (this.shareEnabled) {
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.set_as_wallpaper:
            requestStoragePermissionAndSet();
			break;

        case R.id.share:
            startActivity(createShareIntent(pager.getCurrentItem()));
            break;

        case R.id.captions:
            // The current page is updated with updateCaptionPosition true and every other live
            // fragment with false. Map entries that are missing or cleared yield null and are
            // skipped.
            captionsVisible = !captionsVisible;
            int currentPosition = pager.getCurrentItem();
            updateFragment(currentPosition, captionsVisible, true);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(i);
                PhotoViewerFragment frag = fragmentRef != null ? (PhotoViewerFragment)fragmentRef.get() : null;

                if (i != currentPosition && frag != null) {
                    frag.setCaptionVisible(captionsVisible, false);
                }
            }
            break;

        default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Only request code 2, the storage permission asked for by requestStoragePermissionAndSet, is
	 * handled here; a grant sets the wallpaper for the page shown now.
	 */
	@Override
	public void  onRequestPermissionsResult(int requestCode,
										 String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setWallpaper(pager.getCurrentItem());
				}

				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Defaults to true when the bundle lacks the key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	/**
	 * instantiateItem returns the fragment the FragmentManager already holds for that position, or
	 * builds one through getItem, and records it in the adapter's weak map. Positions outside
	 * 0..count-1 are ignored, e.g. position + 1 on the last page.
	 */
	private void updateFragment(int position, boolean on,
			boolean updateCaptionPosition) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment) pagerAdapter
					.instantiateItem(pager, position);
			if (f != null) {
				f.setCaptionVisible(on, updateCaptionPosition);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Maps the base class's unpinned detail styles to their pinned counterparts, with or without a
	 * background image; any other style passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int baseResId = super.getDetailOverridesResId();
		int overridesResId;

		if (baseResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (baseResId == R.style.DetailOverrides_UnpinnedNoImage) {
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		} else {
			overridesResId = baseResId;
		}
		return overridesResId;

	}

	@Override
	protected boolean isParentReachable() {
		// The parent is reachable only when the activity uses the material theme.
		return themeHelper.usesTheme(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return this.getString(R.string.Gallery118318_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * captionsVisible is set before the adapter is attached because getItem reads it when creating
	 * fragments. The starting page comes from the "index_position" extra, and -1 or a missing
	 * extra keeps the first page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery118318_activity_title);
		
		// Restore state
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		} else {
			captionsVisible = captionsDefault;
		}

		imageCache = ImageCache.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density of 2.0.
		int marginPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(marginPixels);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		
		if (restorePosition)
		{
			Intent currentIntent = this.getIntent();
			Bundle extras = currentIntent.getExtras();
			int newIndex = -1;
	
			if (extras != null) {
				newIndex = extras.getInt("index_position", -1);
			}
	
			if (newIndex != -1) {
				// false jumps straight to the page without a scroll animation.
				pager.setCurrentItem(newIndex, false);
			}
		}

		LinearLayout ll = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBanner.loadBanner(this, ll, AdConfig.Placement.CONTENT);

	}

	/**
	 * Both entries use item id 0, so onContextItemSelected tells them apart by group: 1 for
	 * wallpaper, 3 for share.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * Pages are fragments whose state FragmentStatePagerAdapter can destroy and restore. The map
	 * holds weak references per position so the activity can reach live fragments for caption
	 * toggles without keeping destroyed ones alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final int getCount() {
			Resources res = getResources();
			// The page count is the length of the photo file array, read again on each call.
			return res.getStringArray(R.array.Gallery118318_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Builds the page from the same index of the file, title and caption arrays, so the
			// title and caption arrays must be at least as long as the file array. It returns null
			// only when resources or an array are null.
			Fragment f = null;

			Resources res = getResources();
			if (res != null) {
				String[] assetFileNames = res
						.getStringArray(R.array.Gallery118318_photo_files);
				String[] photoTitles = res
						.getStringArray(R.array.Gallery118318_photo_titles);
				String[] photoCaptionText = res
						.getStringArray(R.array.Gallery118318_photo_captions);

				if (assetFileNames != null && photoTitles != null && photoCaptionText != null) {

					String photoCaption = photoCaptionText[position];
					String photoPath = "Gallery118318/gallery_718263_692039_118318/" + assetFileNames[position];
					String photoTitle = photoTitles[position];

					// The caption state is fixed when the fragment is created. Later toggles reach
					// it through setCaptionVisible.
					f = PhotoViewerFragment.newInstance(photoPath, photoTitle,
							photoCaption, captionsVisible, imageCache);
				}
			}
			return f;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object o = super.instantiateItem(container, position);
			if (o != null) {
				PhotoViewerFragment f = (PhotoViewerFragment) o;
				// Any earlier reference for this position is cleared before the new one replaces
				// it.
				WeakReference<Fragment> existingFragmentRef = fragments.get(position);

				if (existingFragmentRef != null) {
                    existingFragmentRef.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(f));
			}
			return o;
		}

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The reference is cleared but its key stays in the map; later lookups get a reference
            // whose get() is null, which the caption loop skips.
            WeakReference<Fragment> existingFragmentRef = fragments.get(position);

            if (existingFragmentRef != null) {
                existingFragmentRef.clear();
            }
        }

    }

	/**
	 * Shows the success toast only when wallpaperPending was set by a direct WallpaperManager
	 * write here, then resets the flag so one change yields one toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

}
