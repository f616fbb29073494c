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
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery118318 extends MivorioActivity
{
	PhotoAdapter adapter;
	protected RecyclerView mRecyclerView;
	protected RecyclerView.LayoutManager mLayoutManager;

	int permissionRequestCode;

    /** Indicates the desired format the adatper should use to format the index entries. */
    int gridMode = -1;
	
	/** This holds the selected index. */
	private int selectedIndex = -1;
	
	/**
	 * Evaluated once when the activity is constructed. It gates both the menu entry and
	 * applyWallpaper.
	 */
	private boolean wallpaperEnabled = !MarketUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private int pendingItemId;

	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperReceiver();
	
	/**
	 * Shared by all instances of this activity.
	 */
	private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();
	
	private int thumbnailWidth = 0;
	private int columnCount = 0;
	private int layoutStyle = 1;
	
	/**
	 * Reads the specified asset and writes it to the given file.
	 * 
	 * @param assetFd descriptor of the asset to read
	 * @param file destination file
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file) throws IOException
	{
		InputStream in = null;
		BufferedOutputStream out = null;
		try
		{
			// Copies in 8 KB chunks. read returns -1 at end of stream.
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			int count = 0;
			while ((count = in.read(buf)) != -1)
			{
				out.write(buf, 0, count);
			}
		}
		catch (IOException e)
		{
			// Logged and rethrown so the caller still sees the failure.
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Override for title used in analytics.
	 * 
	 * @return a <code>String</code> representing the title.
	 */
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery118318_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	
	/**
	 * Returns whether this activity should update the window color based on
	 * the global app theme.
	 */
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return this.getResources().
				getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	
	/**
	 * Returns whether the parent activity should be considered a button on this
	 * activity's action bar.
	 * 
	 * @return true if the parent is 'reachable'; false otherwise.
	 */
	@Override
	protected boolean isParentReachable()
	{
		return themeHelper.usesTheme(this, "material");
	}
	
	/**
	 * By returning true, we tell the base class that we want an integrated actionbar.
	 */
	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
	    boolean handled = true;
	    int itemId = item.getItemId();
	    // getAdapterPosition gives -1 when the holder is not bound to a position. Menu items
	    // created then carry id -1 and go to the base class instead of indexing the photo arrays.
	    if (itemId == -1)
	    {
	        return super.onContextItemSelected(item);
	    }
        
	    // Group ids 1 (wallpaper) and 3 (share) must match those given to menu.add in
	    // onCreateContextMenu. The item id there is the adapter position.
	    switch (item.getGroupId())
	    {
	    case 1: //wallpaper
	        {
	            if (wallpaperEnabled)
	            {
	                //Check if we have a permission for external storage
	                permissionRequestCode = 2;
	                // Stored because the permission may be granted later in
	                // onRequestPermissionsResult, which has no other way to know which photo was
	                // chosen.
	                pendingItemId = itemId;
	                // The wallpaper is applied at once if the permission is held. Otherwise it
	                // waits for the permission result.
	                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
	                {
	                    //Should we show an explanation?
	                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
	                    {
	                        //We explain why we need permission here
	                        String message = getString(R.string.file_save_permission_request);
	                        // The positive button requests the permission with the stored request
	                        // code. The negative button only dismisses the dialog.
	                        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
										@Override
										public final void onClick(DialogInterface dialog, int which)
										{
											switch (which)
											{
												case DialogInterface.BUTTON_POSITIVE:
													// Positive button pressed
													ActivityCompat.requestPermissions(Gallery118318.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery118318.this.permissionRequestCode);
												break;
												case DialogInterface.BUTTON_NEGATIVE:
													// Negative button pressed
												break;
											}
										}
									};
							
	                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                                        .setMessage(message)
                                                        .setPositiveButton(android.R.string.ok, buttonListener)
                                                        .setNegativeButton(android.R.string.cancel, buttonListener)
                                                        .create();
                            
	                        alertDialog.show();
	                    }
	                    else
	                    {
	                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	                    }
	                }
	                else
	                {
	                    // Permission has already been granted
	                    applyWallpaper(pendingItemId);
	                }
	            }
	        }
	    break;
	            
	    case 2:
	        {
	        	//Not implemented....
	        }
	    break;
	            
	    case 3: //share
	        {
	        	Intent intent = null;
	        	
	        	if (shareEnabled)
	        	{
	        		intent = new Intent(android.content.Intent.ACTION_SEND);
		            intent.setType("image/jpeg");
		        	
		            String photoPath = getPhotoPath(itemId);
		        	
		        	if (photoPath != "")
		        	{
		        		// The shared stream is a content URI built from the asset path under the
		        		// app's FileAssetProvider authority, not a copy in external storage.
		        		intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev692039.app718263.provider.FileAssetProvider/" + photoPath));
		        		intent = Intent.createChooser(intent, getString(R.string.share_using));
		        	}
		        	else
		        	{
		        		intent = null;
		        	}
	        	}
	            
	        	if (intent != null)
	        	{
		            this.startActivity(intent);
	        	}
	        }
	    break;
	            
	    default:
	        handled = super.onContextItemSelected(item);
	    break;
	    }
	    
	    return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//Register for any wallpaper change events
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy. The two calls must stay paired in these
		// lifecycle methods, or the receiver leaks or is unregistered while not registered.
		registerReceiver(wallpaperChangedReceiver, filter);

		//Determine which mode to use for the list
		if (this.gridMode == -1)
		{
			// -1 means unset, so the stored preference is read only when no mode was given.
			this.gridMode = GridModePreference.read(this);
		}
		
		setToolbarTitle(R.string.Gallery118318_activity_title);

		mRecyclerView = (RecyclerView)findViewById(R.id.recycler);
		if (mRecyclerView != null)
		{
			//Size thumbnails to a third of the smaller screen dimension
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			thumbnailWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        
			// Relies on both display dimensions being at least 3 pixels, so that thumbnailWidth is
			// non-zero before this division.
			columnCount = display.getWidth() / thumbnailWidth;
	        // Rounds the column count up so no strip of the screen is left empty. For a 1920x1080
	        // landscape display: thumbnailWidth = min(640, 360) = 360, 1920 / 360 = 5, but 5.33 >
	        // 5, so there are 6 columns and the width becomes 1920 / 6 = 320.
	        if (columnCount < (double)display.getWidth() / (double)thumbnailWidth) //Forces an extra 'round up'
	        {
	        	columnCount++;
	        }
	        
	        //Correct thumbnail width based on column count so it fills up all the available space
	        thumbnailWidth = display.getWidth() / columnCount;
	        
	        // use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			mRecyclerView.setHasFixedSize(true);
	        
			// choose the layout manager for the layout style
			switch (layoutStyle)
			{
			case 0:
				mLayoutManager = new LinearLayoutManager(this);
			break;
			
			case 1:
				// layoutStyle is fixed at 1, so the grid with columnCount columns is used.
				mLayoutManager = new GridLayoutManager(this, columnCount);
			break;
			
			default:
				mLayoutManager = new LinearLayoutManager(this);
			break;
			}
			mRecyclerView.setLayoutManager(mLayoutManager);
	        
			// specify an adapter
			adapter = new PhotoAdapter(this);
			
			if (layoutStyle == 1)
			{
				// Spacing is added only to the grid layout.
				mRecyclerView.addItemDecoration(new GridSpacingDecoration(this));
			}
			
			mRecyclerView.setAdapter(adapter);
		}
		
		//Add the ad banner to the content layout
		AdBanner.loadBanner(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), AdConfig.Placement.INDEX);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		//un-register wallpaper receiver
		unregisterReceiver(wallpaperChangedReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
		// Request code 2 matches both permissionRequestCode and the direct request in
		// onContextItemSelected. Any other code is left to the base class.
		case 2:
            //If request is cancelled, the result arrays are empty
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
            	//Permission has been granted
            	applyWallpaper(pendingItemId);
            }
		break;
		
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		break;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Sets the content view for this activity.
	 */
	@Override
	protected void setContentView()
	{
		this.setContentView(R.layout.photo_index_main);
	}

	/**
	 * Adapter for index
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter
	{
		private Context context; //holds the context in contained class
		private final LayoutInflater inflater;
		private ImageCache imageCache = null;
		
		//Pull entries from resources
		String[] photoIndexFiles = getResources().getStringArray(R.array.Gallery118318_photo_index_files);
		
		/**
		 * Creates the adapter
		 * @param context the activity context
		 */
		public PhotoAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount()
		{
			return this.photoIndexFiles.length;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder thumbHolder = (ThumbnailHolder)holder;
			if (thumbHolder != null && thumbHolder.thumbnail != null)
			{
				// Thumbnails come from the photo_index_files array, while getPhotoPath reads
				// photo_files under the same folder prefix. Both arrays must list the same photos
				// in the same order, because one adapter position indexes both.
				String path = "Gallery118318/gallery_718263_692039_118318/" + this.photoIndexFiles[position];
				ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, path);
				// Tagged with the path while the image may still be loading. The tag is cleared
				// once a cached drawable is set directly.
				thumbHolder.thumbnail.setTag(path);
				BitmapDrawable bitmap = this.imageCache.loadDrawable(path, task);
				if (bitmap != null)
				{
					thumbHolder.thumbnail.setImageDrawable(bitmap);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailHolder(v);
		}
		
		/**
		 * This is a view holder for this adapter
		 */
		public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			
			public ThumbnailHolder(View v)
			{
				super(v);
				v.setOnClickListener(this);
				// Long press gets a context menu only when at least one of its actions is
				// available.
				if (wallpaperEnabled || shareEnabled)
				{
					v.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
				if (this.thumbnail != null)
				{
					//Set the dynamic width for this thumbnail
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
				}
			}
			
			@Override
	        public final void onClick(View v)
	        {
				// May be -1 during a layout change, and is passed on as is in index_position.
				int index = this.getAdapterPosition();
				
				//Fire off intent for starting next activity
				Class clazz;
				try
				{
					// If the content activity class is absent, the click does nothing.
					clazz = Class.forName("com.mivorio.dev692039.app718263.Gallery118318_Content");
					Intent intent = new Intent(Gallery118318.this, clazz);
					// Reuses an existing content activity in the task, finishing whatever sits
					// above it.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", index);
	                IntentLauncher.start(Gallery118318.this, intent);
				}
				catch (ClassNotFoundException e)
				{
				}
	        }
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int index = this.getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, index, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	/**
	 * Takes the in-app uri and stores it in a location on the device's
	 * external storage and provides a filesystem-backed uri.
	 * @param itemId index of the photo
	 * @param wallpaper whether the copy is named as a wallpaper
	 * @return file uri of the copy, or null
	 */
	private Uri prepareWallpaperUri(int itemId, boolean wallpaper)
	{
		String photoPath = this.getPhotoPath(itemId);

		if (photoPath == "")
		{
			return null;
		}
		
		Uri uri = Uri.parse(photoPath);
		if (uri == null)
		{
			return null;
		}
		
		//extract information from original
		String baseName = uri.getLastPathSegment();
		// The asset name must contain a dot. lastIndexOf returns -1 otherwise, and substring(-1)
		// throws.
		String ext = baseName.substring(baseName.lastIndexOf("."));
		if (wallpaper)
		{
			if (baseName != null && !"".equals(baseName))
			{
				ext = baseName.substring(baseName.lastIndexOf("."));
				baseName = "wallpaper";
			}
			else
			{
				baseName = "wallpaper";
				ext = ".jpg";
			}
		}
		else
		{
			if (baseName != null && !"".equals(baseName))
			{
				//Don't bother changing, use the original values.
			}
			else
			{
				baseName = "image";
				ext = ".jpg";
			}
		}
		
		File path = null;
		File file = null;
		// Reset so the method returns null when no unique file name could be built.
		uri = null;
		
		// getExternalStoragePublicDirectory exists from API 8. Older versions build the Pictures
		// path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		{
			path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Assasins wallpapers HD");
		}
		else
		{
			path = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Assasins wallpapers HD");
		}
		
		if (!path.exists())
		{
			path.mkdirs();
		}
		
		String dirname = path.getAbsolutePath();
		String filename = null;
		
		if (dirname != null)
		{
			// Avoids overwriting earlier copies: wallpaper.jpg, then wallpaper1.jpg,
			// wallpaper2.jpg and so on.
			filename = uniqueFileUri(dirname, baseName, ext);
		}
		
		if (filename != null)
		{
			uri = Uri.parse(filename);
			if (uri != null)
			{
				file = new File(uri.getPath());
			}
		}
		
		/*
		 * Copy contents of the wallpaper uri to SD card
		 */
		if (file != null)
		{
            try
            {
            	//copy the file from the asset url to the sd card
            	AssetFileDescriptor assetFd = getResources().getAssets().openFd(photoPath);
                copyAssetToFile(assetFd, file);
                // Asks the media scanner to index the new file so gallery apps and the MediaStore
                // query in applyWallpaper can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // A partial copy is removed so that applyWallpaper offers no broken file.
                file.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
		}
		
		return uri;
	}
	
	/**
	 * Builds the asset path of the photo at the given index.
	 * 
	 * @return photo path as a string, or an empty string.
	 */
	private String getPhotoPath(int index)
	{
		String photoPath = "";
		
		//build path to this resource
		String[] photoIndexFiles = getResources().getStringArray(R.array.Gallery118318_photo_files);

		//Set the file to its initial value
		String photoFile = photoIndexFiles[index];
		// index must be a valid position in photo_files. An index out of range throws here.
		if (photoFile != "")
		{
			photoPath = "Gallery118318/gallery_718263_692039_118318/" + photoFile;
		}
		
		return photoPath;
	}

	/**
	 * Finds a unique file in a specified directory and returns an equivalent
	 * 'file' uri.
	 * @param dirname name of directory
	 * @param baseFilename base filename part
	 * @param extension file extension including the dot
	 * @return uri string
	 */
	private static String uniqueFileUri(String dirname, String baseFilename, String extension)
	{
		// Numbers start at 1 after the plain name. The loop ends at the first name not already
		// present in the directory.
		String filename = baseFilename + extension;
		File testPath = new File(dirname, filename);
		int fileNum = 0;
		while (testPath.exists())
		{
		    fileNum++;
		    filename = baseFilename + fileNum + extension;
		    testPath = new File(dirname, filename);
		}
		return "file://" + dirname + File.separator + filename;
	}

	private void applyWallpaper(int itemId)
	{
		if (wallpaperEnabled)
		{
			// Before API 9, when the set-as route is not supported, the asset stream goes straight
			// to WallpaperManager and no external copy is made.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !AdUtils.isSetAsSupported())
			{
				String photoPath = this.getPhotoPath(itemId);
				if (photoPath == "")
				{
					return;
				}
				
		        /**
		         * Use the Android wallpaper manager.
		         */
		        try
		        {
		        	// Set before setStream so that the change broadcast it causes finds the flag
		        	// raised. It is cleared on failure so that no success toast follows.
		        	wallpaperPending = true;
		            InputStream in = getResources().getAssets().open(photoPath);
		            try
		            {
		            	WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		            	wallpaperManager.setStream(in);
		            }
		            finally
		            {
		            	in.close();
		            }
		        }
		        catch (IOException e)
		        {
		        	wallpaperPending = false;
		            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		        }
			}
			else if (wallpaperEnabled)
			{
				String photoPath = this.getPhotoPath(itemId);
				if (photoPath == "")
				{
					return;
				}
				
				// The second argument is true here, so the copy is named "wallpaper" plus the
				// asset's extension.
				String filePath = prepareWallpaperUri(itemId, wallpaperEnabled).getPath();
				
		        Uri uri = null;
		        File file = new File(filePath);
		        String absPath = file.getAbsolutePath();
		        
		        // Reuses the MediaStore row if the copied file is already indexed. Otherwise a row
		        // is inserted for it, so the chooser gets a content URI.
		        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[]{ MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[]{ absPath }, null);
		        
	            if (cursor != null && cursor.moveToFirst())
	            {
	                int mediaID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
	                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    			uri = Uri.withAppendedPath(baseUri, String.valueOf(mediaID));
	            }
	            else if (file.exists())
	            {
	            	ContentValues values = new ContentValues();
	            	values.put(MediaStore.Images.Media.DATA, absPath);
	            	Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	            	uri = this.getContentResolver().insert(baseUri, values);
	            }
	            if (cursor != null)
	            {
	            	cursor.close();
	            }
	            
	            /*
	             * Send wallpaper intent
	             */
	            if (uri != null)
	            {
					// ATTACH_DATA with an image type is what offers "set as" targets. NEW_TASK is
					// added to the chooser before it starts.
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						this.startActivity(chooser);
					}
					catch (ActivityNotFoundException anf)
					{
						/**
						 * No activity can handle the chooser. Try to use the
						 * built in Android wallpaper manager if available.
						 */
	                    if (AdUtils.hasWallpaperFallback())
	                    {
	                        // Reached only when no activity can take the chooser. The next branch
	                        // sets the wallpaper directly from the asset.
	                        AdUtils.showWallpaperFallback(this);
	                    }
	                    else
	                    {
	                        try
	                        {
								if (photoPath != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream in = getResources().getAssets().open(photoPath);
										try
										{
											WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
											wallpaperManager.setStream(in);
										}
										finally
										{
											in.close();
										}
									}
									catch (IOException e)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
	                        }
	                        catch (NullPointerException npe)
	                        {
	                        	
	                        }
	                    }
					}
	            }
			}
		}
	}
	
	private final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// The broadcast arrives for any wallpaper change. The toast appears only when this
			// activity started one and has not yet reported it.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
