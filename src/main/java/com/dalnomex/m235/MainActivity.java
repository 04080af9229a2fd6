/*
 * Shows a remote-control screen for rooms that a DeviceActivityController reports, and sends
 * button, volume-key and touch input back to that controller. Room and device events update a row
 * of room tabs and a shared display image. Lifecycle callbacks are passed on to both the
 * controller and a LocalActivityManager that hosts the nested button pages. roomTabs and the outer
 * TabHost are kept index-aligned: tab i always shows roomTabs.get(i). The room list and scene list
 * are separate activities whose choices come back through onActivityResult with request codes 1
 * and 2.
 */
package com.dalnomex.m235;

import android.app.ActionBar;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnomex.m235.mlib.MGraphic;

import java.util.ArrayList;

public class MainActivity extends TabActivity implements RoomChangeListener, TabHost.TabContentFactory, DeviceStateChangeListener {
		
	static {
		// Loads the native library once, when the class is first loaded, before any activity
		// instance is created.
		System.loadLibrary("MLib");
	} 

	/**
	 * Stays all zero until onCreate fills it; the canShow checks and createTabContent read it
	 * afterwards.
	 */
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Created while the activity is being constructed, so posted room updates run on that thread,
	 * where views may be changed.
	 */
	final Handler handler = new Handler();
	/**
	 * One toast is reused, so a new message replaces the shown text instead of queueing behind it.
	 */
	Toast toast = null;
	/**
	 * Rooms are only appended, in the same order their tabs are added, and never removed, so list
	 * indices and tab indices stay equal.
	 */
	ArrayList<Room> roomTabs = new ArrayList<Room>();
	/**
	 * Null until createTabContent builds the shared content; the room and device callbacks
	 * dereference it.
	 */
	ImageView displayView = null;
	DeviceActivityController controller;
	View tabContent = null;
	LocalActivityManager localActivityManager;
	
	/**
	 * Touch listener for the volume plus and minus buttons; every click it reports goes through
	 * buttonClick, the same dispatch the other buttons use.
	 */
	RepeatListener repeatListener = new RepeatListener(400, 100, new OnClickListener() {
		@Override
		public void onClick(View v) {
			buttonClick(v);
		}
	});
	
	private void probablyShowActionBar() {		
		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Log version number during initialization
		try {
			// Looks up this app's own package; a lookup failure is ignored so version logging can
			// never stop startup.
			PackageInfo p = getPackageManager().getPackageInfo(getPackageName(), 0);
			Log.v(getClass().getName(), " Version " + p.versionName + ", " + p.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Must run before the scale factor and before any tab content is built. Example: 1920x1080
		// gives 1920/320 = 6, while 800x480 gives 2, which is raised to 4.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// graphics scale factor from the larger screen dimension, at least 4
		MGraphic.SCALE_FACTOR = Math.max(4, 
				Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) / 320);
		
		// The controller is wired with this context and both listener roles here; it is not
		// started until onStart.
		controller = new DeviceActivityController();
		controller.setContext(this);
		controller.addRoomChangeListener(this);
		controller.addDeviceStateChangeListener(this);
				
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
				
		// A tab index maps straight to a roomTabs index, which selectRoom then passes to the
		// controller.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {			
			@Override
			public void onTabChanged(String tabId) {
				selectRoom(tabHost.getCurrentTab());
			}
		});
						
		// initialize and store state of all tabs and activities
		localActivityManager = new LocalActivityManager(this, false);
		// This manager is later passed to the nested TabHost in createTabContentP; the dispatch
		// calls in onResume, onPause and onStop keep its activities in step with this one.
		localActivityManager.dispatchCreate(savedInstanceState);
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		controller.start();
	}

	private boolean canShowRoomTabs() {
		// Portrait only, at least 800 px tall: 480x800 qualifies, and 1280x800 fails because its
		// height is not greater than its width.
		return (displayMetrics.heightPixels > displayMetrics.widthPixels) && (displayMetrics.heightPixels >= 800);
	}

	private boolean canShowRoomLabel() {
		// Lower bar than room tabs: portrait at least 480 px tall, so 320x480 shows the label but
		// not the tabs.
		return (displayMetrics.heightPixels > displayMetrics.widthPixels) && (displayMetrics.heightPixels >= 480);
	}

	@Override
	protected void onResume() {
		super.onResume();

		localActivityManager.dispatchResume();
		// The keep-screen-on and room-tab settings are queried only after resume has been handed
		// the preferences.
		controller.resume(PreferenceManager.getDefaultSharedPreferences(this));

		if (controller.isKeepScreenOn()) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		// The room tabs and the room label never show together. The label appears only when the
		// tabs are hidden and the screen is tall enough; otherwise neither shows.
		if (controller.isShowRoomTabs() && canShowRoomTabs()) {
			findViewById(R.id.roomtabs).setVisibility(View.VISIBLE);
			findViewById(R.id.roomLabel).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.roomtabs).setVisibility(View.GONE);			
			findViewById(R.id.roomLabel).setVisibility(canShowRoomLabel() ? View.VISIBLE : View.GONE);
		}
		
		// The room list's answer arrives in onActivityResult under request code 1.
		if (!controller.hasDevices()) {
			// no devices known yet
			onRoomList();
		}
	}
			
	@Override
	protected void onPause() {
		super.onPause();
		
		localActivityManager.dispatchPause(isFinishing());
		// Hands the same preferences to the controller on pause as resume does.
		controller.pause(PreferenceManager.getDefaultSharedPreferences(this));
	}
		
	@Override
	protected void onStop() {
		super.onStop();
		
		localActivityManager.dispatchStop();
		controller.stop();		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.destroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_settings:
			startActivity(new Intent(this, PreferencesActivity.class));
			return true;
		case R.id.room_list: 
			onRoomList();
			return true;
		case R.id.scene_list: 
			onSceneList();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) 
		{
		// Volume keys are consumed and stepped by one on the controller instead of the system
		// volume; holding a key repeats onKeyDown, and each repeat is another step.
		case KeyEvent.KEYCODE_VOLUME_UP: 
			controller.changeVolume(1);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN: 
			controller.changeVolume(-1);
			return true;
		default: 
			return super.onKeyDown(keyCode, event);
		}
	} 
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) 
		{
		// The matching up events are also consumed, so neither half of the key pair reaches the
		// superclass.
		case KeyEvent.KEYCODE_VOLUME_UP: 
		case KeyEvent.KEYCODE_VOLUME_DOWN: 
			return true;  // Ignore up for up / down
		default: 
			return super.onKeyUp(keyCode, event);
		}
	} 
	
	private void softkeyClick(View v, int key) {
		// Gets the softkey index 0..7 that the display touch listeners compute.
		controller.softkey(key);
	}
	
	private void buttonLongClick(View v) {
		// Only the Timer button has a long-click action, and only the home menu page registers
		// this handler.
		switch (v.getId()) {
		case R.id.buttonTimer:
			controller.showSetupMenu();
			break;
		default:
			break;
		}
	}
	
	public void buttonClick(View v) {
		// Maps each button id to one controller call. NN and NavSkipR share numberButtonUp, NP and
		// NavSkipL share numberButtonDown, and Server calls aux1; unknown ids are ignored.
		switch (v.getId()) {
		case R.id.buttonAmp:
			controller.showAmpMenu();
			break;
		case R.id.buttonAux2:
			controller.aux2();
			break;
		case R.id.buttonAux3:
			controller.aux3();
			break;
		case R.id.buttonDVD:
			controller.dvd();
			break;
		case R.id.buttonLocal:
			controller.showLocalMenu();
			break;
		case R.id.buttonMinus:
			controller.changeVolume(-1);
			break;
		case R.id.buttonMute:
			controller.mute();
			break;
		case R.id.buttonN0: controller.numberButton(0);	break;
		case R.id.buttonN1: controller.numberButton(1); break;
		case R.id.buttonN2: controller.numberButton(2); break;
		case R.id.buttonN3: controller.numberButton(3); break;
		case R.id.buttonN4: controller.numberButton(4); break;
		case R.id.buttonN5: controller.numberButton(5); break;
		case R.id.buttonN6: controller.numberButton(6); break;
		case R.id.buttonN7: controller.numberButton(7); break;
		case R.id.buttonN8: controller.numberButton(8); break;
		case R.id.buttonN9: controller.numberButton(9); break;
		case R.id.buttonNN:
		case R.id.buttonNavSkipR:
			controller.numberButtonUp();
			break;
		case R.id.buttonNP:
		case R.id.buttonNavSkipL:
			controller.numberButtonDown();
			break;
		case R.id.buttonNavDown:
			controller.navButtonDown();
			break;
		case R.id.buttonNavLeft:
			controller.navButtonLeft();
			break;
		case R.id.buttonNavLeftLeft:
			controller.navButtonLeftLeft();
			break;
		case R.id.buttonNavMenu:
			controller.navButtonMenu();
			break;
		case R.id.buttonNavOK:
			controller.navButtonOk();
			break;
		case R.id.buttonNavPause:
			controller.navButtonPause();
			break;
		case R.id.buttonNavPlay:
			controller.navButtonPlay();
			break;
		case R.id.buttonNavRight:
			controller.navButtonRight();
			break;
		case R.id.buttonNavRightRight:
			controller.navButtonRightRight();
			break;
		case R.id.buttonNavSetup:
			controller.navButtonSetup();
			break;
		case R.id.buttonNavSound:
			controller.navButtonSound();
			break;
		case R.id.buttonNavStop:
			controller.navButtonStop();
			break;
		case R.id.buttonNavSubtitle:
			controller.navButtonSubtitle();
			break;
		case R.id.buttonNavUp:
			controller.navButtonUp();
			break;
		case R.id.buttonPlus:
			controller.changeVolume(1);
			break;
		case R.id.buttonPower:
			controller.togglePower();
			break;
		case R.id.buttonServer:
			controller.aux1();
			break;
		case R.id.buttonSource:
			controller.toggleSourceMenu();
			break;
		case R.id.buttonTV:
			controller.tv();
			break;
		case R.id.buttonTimer:
			controller.showTimerMenu();
			break;
		case R.id.buttonTuner:
			controller.tuner();
			break;
		case R.id.buttonVideo:
			controller.video();
			break;
		default:
			break;
		}
	}
	
	private void toast(int resId, int duration, Object[] args) {
		// The resource is treated as a format string only when args is non-null, as in room_added
		// with the room name. Duration takes effect only when the toast is first created, because
		// later calls just set the text.
		String message = getResources().getString(resId);
		if (null != args) {
			message = String.format(message, args);
		}
		
		if (null == toast) {
			toast = Toast.makeText(this, message, duration);
		}
		else {
			toast.setText(message);
		}
		toast.show();
	}
	
	@Override
	public void roomAdded(final Room room) {
		final TabContentFactory tabContentFactory = this;
		handler.post(new Runnable() {
			@Override
			public void run() {				
				int tabIdx = roomTabs.indexOf(room);
				if (-1 != tabIdx) {
					// reconnected ... activate tab
					TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
					tabHost.getTabWidget().getChildAt(tabIdx).setEnabled(true);
					return;
				}
				
				tabIdx = roomTabs.size();
				roomTabs.add(room);
				toast(R.string.room_added, Toast.LENGTH_SHORT, new Object[] { room.getName() });
				TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
				// ensure unique identifier in case of names collide on multiple devices
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(room.getName()+"@"+room.getDevice().getHost());
				tabSpec.setIndicator(room.getName(), getResources().getDrawable(R.drawable.roomtab));
			    // Every room tab receives the single content view returned by createTabContent.
			    tabSpec.setContent(tabContentFactory);
			    tabHost.addTab(tabSpec);
			    
			    // Each matching room moves the current tab, so when several rooms qualify, the one
			    // added last wins; a real tab change then reaches selectRoom through the tab
			    // listener.
			    if (room.isStartupRoom()) {
			    	tabHost.setCurrentTab(tabIdx);
			    }
			    
			    if (controller.isSavedRoom(room)) {
			    	tabHost.setCurrentTab(tabIdx);
			    }
			}
		});
	}

	@Override
	public void roomRemoved(final Room room) {
		handler.post(new Runnable() {
			@Override
			public void run() {				
				// Removal only disables the tab and leaves the room in roomTabs, so indices stay
				// valid and roomAdded can re-enable it later.
				final int tabIdx = roomTabs.indexOf(room);
				if (-1 == tabIdx) {
					return;
				}
				
				final TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
				tabHost.getTabWidget().getChildAt(tabIdx).setEnabled(false);
			}
		});
	}

	private Room activeRoom;
	
	@Override
	public void roomChanged(final Room room) {
		// show the room's display, or the splash screen while powered off
		activeRoom = room;
		// activeRoom is set right away on the calling thread, while the image change runs later
		// through the handler and needs displayView to exist by then.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (room.isPowerOn()) {
					displayView.setImageBitmap(room.getBitmap());
				}
				else {
					displayView.setImageResource(R.drawable.splash_screen);
				}				
			}
		});
	}
	
	@Override
	public void roomRenamed(final Room room, final String newName) {
		// Runs on the calling thread without posting. It updates the room and every TextView child
		// of its tab indicator; other children are skipped by the ClassCastException catch. The
		// tab tag keeps the old name.
		final int tabIdx = roomTabs.indexOf(room);
		if (-1 == tabIdx) {
			return;
		}
		
		roomTabs.get(tabIdx).setName(newName);
		
		final TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
		TabWidget tabWidget = tabHost.getTabWidget();
		try {
			RelativeLayout relativeLayout = (RelativeLayout)tabWidget.getChildAt(tabIdx);
			int childCount = relativeLayout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				try {
					TextView textView = (TextView) relativeLayout.getChildAt(i);
					textView.setText(newName);
				}
				catch (ClassCastException e) {							
				}
			}
		}
		catch (ClassCastException e) {							
		}
	}
	
	public void selectRoom(int index) {
		// Out-of-range indices are ignored, including the -1 a TabHost reports with no tabs.
		if (index < 0 || index >= roomTabs.size())
			return;
		
		Room room = roomTabs.get(index);
		controller.selectRoom(room);
		
		TextView roomLabel = (TextView)findViewById(R.id.roomLabel);
		roomLabel.setText(room.getName());
	}	

	private void onRoomList() {
		ArrayList<DeviceData> roomList = new ArrayList<DeviceData>();
		for (Device device : controller.getDevices()) {
			DeviceData deviceData = device.getDeviceData();
			// id is set to the device's position in getDevices, so the third device gets id 2;
			// onActivityResult uses it as that index.
			deviceData.id = roomList.size();
			// Appends the names to the rooms list of the object the device returns.
			for (String room : device.getRoomList()) {
				RoomData roomData = new RoomData();
				roomData.displayName = room;
				deviceData.rooms.add(roomData);
			}
			roomList.add(deviceData);
		}
		Intent intent = new Intent(this, RoomListActivity.class);
		intent.putExtra("com.dalnomex.m235.RoomList", roomList);
		
		startActivityForResult(intent, 1);
	}	

	private void onSceneList() {
		// No scenes to show while no room is active.
		if (null == controller.getSceneList()) {
			return;
		}
		ArrayList<String> sceneList = new ArrayList<String>();
		sceneList.addAll(controller.getSceneList());
		Intent intent = new Intent(this, SceneActivity.class);
		intent.putExtra("com.dalnomex.m235.SceneActivity.SCENE_LIST", sceneList);
		startActivityForResult(intent, 2);
				
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		switch(requestCode)
		{
		case 1:
			// Returned from RoomListActivity
			if (RESULT_OK == resultCode) {
				// A missing device id reads as -1 and breaks out of the switch, skipping the rest
				// of this case.
				int deviceId = data.getIntExtra("com.dalnomex.m235.RoomListActivity.DEVICE_ID", -1);
				String room = data.getStringExtra("com.dalnomex.m235.RoomListActivity.ROOM_NAME");
				if (-1 == deviceId)
					break;
				// Valid only while getDevices keeps the order it had when the room list was built.
				Device device = controller.getDevices().get(deviceId);
				// select the tab of the chosen room
				for (int i = 0; i < roomTabs.size(); i++) {
					Room candidate = roomTabs.get(i);
					if (candidate.getDevice() == device && candidate.getName().equals(room)) {
						final TabHost tabHost = (TabHost)findViewById(android.R.id.tabhost);
						tabHost.setCurrentTab(i);
						break;
					}
				}				
			}
			
			if (RESULT_FIRST_USER == resultCode) {
				// room list returned its devices ... hand them to the controller
				ArrayList<DeviceData> roomList = (ArrayList<DeviceData>) data.getSerializableExtra("com.dalnomex.m235.RoomList");
				controller.addDevices(roomList);

				TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
				// selectRoom is called directly, so the controller and label update even when no
				// tab change event fires.
				selectRoom(tabHost.getCurrentTab());
			}
			
			break;			
		case 2: 
			// Returned from SceneActivity ... activate scene
			if (RESULT_OK == resultCode) {
				String sceneName = data.getStringExtra("com.dalnomex.m235.SceneActivity.SCENE_NAME");
				controller.selectScene(sceneName); 
			}
		// Case 2 falls into default, which only breaks.
		default:
			break;
		}
		
	}

	@Override
	public View createTabContent(String tag) {
		// the content view is created once and shared by all room tabs
		if (null != tabContent)
			return tabContent;
		
		if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
			return tabContent = createTabContentP();
		}
		
		return tabContent = createTabContentL();
	}
	
	public View createTabContentL() {
		final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The parent supplies layout parameters only; the TabHost attaches the view itself.
		View tabView = inflater.inflate(R.layout.activity_main_l, (ViewGroup)findViewById(android.R.id.tabcontent), false);
		
		// image view showing the room's display bitmap
		displayView = (ImageView) tabView.findViewById(R.id.displayImage);
		displayView.setClickable(true);
		
		displayView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// obtain corresponding softkey from the 4x2 grid
				int key = (int) Math.floor((event.getY() * 4.0f) / v.getHeight()) * 2 +
					(int) Math.floor((event.getX() * 2.0f) / v.getWidth());
				
				// Row is floor(y*4/height) and column floor(x*2/width); key = row*2 + column. For
				// example, in a 200x400 view a touch at x=150, y=250 gives row 2, column 1, key 5.
				// Touches inside the view give keys 0..7. A key is computed for every event but
				// sent only on an UP inside the view.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& new RectF(0, 0, v.getWidth(), v.getHeight()).contains(event.getX(), event.getY()))
					softkeyClick(v, key);
				// Returning true for every event, DOWN included, keeps the gesture coming to this
				// listener so the UP event arrives.
				return true;
			}
		});

		return tabView; 
	}
	
	private View createTabContentP() {		
		final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		final View tabView = inflater.inflate(R.layout.activity_main_p, (ViewGroup)findViewById(android.R.id.tabcontent), false);
		
		// image view showing the room's display bitmap
		displayView = (ImageView) tabView.findViewById(R.id.displayImage);
		displayView.setClickable(true);
		
		displayView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// obtain corresponding softkey from the 4x2 grid
				int key = (int) Math.floor((event.getY() * 4.0f) / v.getHeight()) * 2 +
					(int) Math.floor((event.getX() * 2.0f) / v.getWidth());
				
				// Same 4x2 mapping and UP-inside rule as the landscape listener.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& new RectF(0, 0, v.getWidth(), v.getHeight()).contains(event.getX(), event.getY()))
					softkeyClick(v, key);
				return true;
			}
		});

		// setup must run before addTab. It receives the activity's LocalActivityManager, whose
		// lifecycle the outer activity drives.
		TabHost tabHost = (TabHost)tabView.findViewById(R.id.tabhost);
		tabHost.setup(localActivityManager);
		
		tabHost.getTabWidget().setBackgroundColor(Color.BLACK);

		{
			TabHost.TabSpec spec = tabHost.newTabSpec("Home Menu");
			spec.setIndicator("Home Menu", getResources().getDrawable(R.drawable.tab_bar_home));
			spec.setContent(new TabContentFactory() {
				@Override
				public View createTabContent(String tab) {
					// Built by the factory when the page is first needed, so the repeat and
					// long-click listeners are attached only then.
					final View tabContent = inflater.inflate(R.layout.main_menu_buttons, 
							(ViewGroup)tabView.findViewById(android.R.id.tabcontent), false);			
					tabContent.findViewById(R.id.buttonPlus).setOnTouchListener(repeatListener);
					tabContent.findViewById(R.id.buttonMinus).setOnTouchListener(repeatListener);

					tabContent.findViewById(R.id.buttonTimer).setOnLongClickListener(new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							buttonLongClick(v);
							return true;
						}
					});
					return tabContent;
				}
			});
			tabHost.addTab(spec);
		}
		{
			TabHost.TabSpec spec = tabHost.newTabSpec("Numbers");
			spec.setIndicator("Numbers", getResources().getDrawable(R.drawable.tab_bar_numbers));
			spec.setContent(new TabContentFactory() {
				@Override
				public View createTabContent(String tab) {
					// The number and navigation pages are inflated without attaching any listeners
					// in this code.
					return inflater.inflate(R.layout.number_menu_buttons, (ViewGroup)tabView.findViewById(android.R.id.tabcontent), false);
				}
			});
			tabHost.addTab(spec);
		}
		{
			TabHost.TabSpec spec = tabHost.newTabSpec("Navigation");
			spec.setIndicator("Navigation", getResources().getDrawable(R.drawable.tab_bar_navigation));
			spec.setContent(new TabContentFactory() {
				@Override
				public View createTabContent(String tab) {
					return inflater.inflate(R.layout.navigation_menu_buttons, (ViewGroup)tabView.findViewById(android.R.id.tabcontent), false);
				}
			});
			tabHost.addTab(spec);
		}

		return tabView;
	}


	@Override
	public void deviceOnline(Device device) {
		// Device events are ignored until a room is active and unless they concern that room's
		// device.
		if (null == activeRoom) {
			return;
		}
		if (!activeRoom.getDevice().equals(device)) {
			// not our device
			return;
		}
		Log.e(getClass().getName(), "Online(" + device.getCurrentIp() + ")");
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// activeRoom is read when the runnable runs, so it shows the bitmap of
					// whichever room is active at that moment.
					displayView.setImageBitmap(activeRoom.getBitmap());
				}
			});
		} catch (Exception e) {
			Log.e(getClass().getName(), "ERROR: " + e.toString());
		}
	}
	
	@Override
	public void deviceOffline(Device device) {
		if (null == activeRoom) {
			return;
		}
		if (!activeRoom.getDevice().equals(device)) {
			// not our device
			return;
		}
		Log.e(getClass().getName(), "Offline(" + device.getCurrentIp() + ")");
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The offline image stays until deviceOnline or roomChanged sets another
					// image.
					displayView.setImageResource(R.drawable.offline);
				}
			});
		} catch (Exception e) {
			Log.e(getClass().getName(), "ERROR: " + e.toString());
		}
	}


	
}
