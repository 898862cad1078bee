/*
 * Builds the full-screen call view for one phone number. It resolves a display name from contacts
 * and a place name from PhoneLocator, loads a background bitmap, and picks one call view from the
 * saved style, wiring that view's callback back to this object. A one-second tickTask is posted
 * through the handler; scheduleTick and cancelTick start and remove it. answerCall answers the
 * ringing call and then calls endPreview, which stops the flash that started for incoming calls.
 * endCall hangs up and stops CallService directly.
 */
package com.cyralio;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.internal.telephony.ITelephony;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

import moshi.lrzy.cdki.R;

final class CallPreviewView
  extends FrameLayout
{
  int savedVolume;
  CallBgView bgView;
  /**
   * Set by the first endPreview call, so later calls do nothing.
   */
  boolean ended;
  BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
  /**
   * Stays this placeholder when the number is masked; otherwise it becomes the contact name or the
   * number itself. loadBackground also uses it as an image file name.
   */
  String displayName = "未知号码";
  FlashController flashController;
  private Handler handler;
  Bitmap headBitmap;
  /**
   * Passed to the call view, and decides whether the flash starts.
   */
  boolean incoming;
  Runnable tickTask;

  float density;
  Context context;
  int screenHeight;
  int screenWidth;

  SharedPreferences prefs;

  boolean hideCallScreen;

  ViewCall callView;

  public CallPreviewView(Context context, String phoneNumber, boolean incoming)
  {
    super(context);

    flashController = new FlashController();
    handler = new Handler();
    tickTask = new ScreenSizeChecker(this);

    LayoutInflater.from(context).inflate(R.layout.preview, this);
    this.context = context;
    this.incoming = incoming;
    decodeOptions.inTargetDensity = new TypedValue().density;
    density = getResources().getDisplayMetrics().density;
    screenWidth = getResources().getDisplayMetrics().widthPixels;
    // Height left for the view is the full pixel height minus 25 dp. For example, 1920 px minus 25
    // × 3.0 = 75 px gives 1845 on a density-3 screen.
    screenHeight = (getResources().getDisplayMetrics().heightPixels - (int)(density * 25.0F));

    String locatorName = "未知归属地";


    // A number of six asterisks skips both lookups and keeps both placeholder texts.
    if (!phoneNumber.equals("******"))
    {
      ContentResolver resolver = this.context.getContentResolver();
      Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
      String[] projection = { "display_name" };
      // Matches rows whose data1 column equals the number exactly, and takes the first one.
      Cursor cursor = resolver.query(phoneUri, projection, "data1 = ?", new String[] { phoneNumber }, null);

      if (cursor.getCount() > 0)
      {
        cursor.moveToPosition(0);
        displayName = cursor.getString(0);
      }
      else
      {
        // fall back to the contacts phone lookup
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNumber);
        Cursor lookupCursor = resolver.query(lookupUri, projection, null, null, null);

        if (lookupCursor.getCount() > 0)
        {
          lookupCursor.moveToPosition(0);
          displayName = lookupCursor.getString(0);
        }
        else
        {
          // An empty name marks "no match", so the check below replaces it with the raw number.
          displayName = "";
        }
        lookupCursor.close();
      }
      cursor.close();

      if (displayName.length() == 0)
      {
        displayName = phoneNumber;
      }

      // An empty result from the locator is replaced by the unknown-place text below.
      locatorName = PhoneLocator.getInstance(this.context).locate(phoneNumber, true);

      if (locatorName.length() <= 0)
      {
        locatorName = "未知归属地";
      }

    }

    prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    hideCallScreen = prefs.getBoolean("yesHide", false);

    int answerMode = prefs.getInt("answerMode", 0);
    int callStyle = prefs.getInt("callStyle", 0);

    // This must run after prefs is assigned, because it reads headIndex and animOpen. It must also
    // run after the name lookup, because it uses displayName as a file name.
    loadBackground();

    // the last style entry picks one of the others at random
    if (callStyle == SetAppActivity.callStyleNames.length - 1)
    {
      // nextInt(length - 1) yields 0 to length - 2, so the random entry never picks itself. For
      // example, with four names the result is 0, 1 or 2.
      callStyle = new Random().nextInt(SetAppActivity.callStyleNames.length - 1);
    }


    // Each style index selects one ViewCall subclass. Every subclass gets the same incoming flag
    // and answer mode.
    switch (callStyle)
    {
      case 0:
        callView = new ViewIphone(this.context, this.incoming, answerMode);
        break;
      case 1:
        callView = new ViewAndroid(this.context, this.incoming, answerMode);
        break;
      case 2:
        callView = new ViewWin(this.context, this.incoming, answerMode);
        break;
    }

    // The call view fills this frame.
    addView(callView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    callView.setCallerInfo(displayName, locatorName);
    // The callback holds this object so that the call view's actions can reach it.
    callView.callback = new CallControllerCallback(this);
    // Draws the time once now; scheduleTick then runs tickTask one second later.
    callView.updateTime();
    scheduleTick();

    if (this.incoming)
      flashController.start(this.context);
  }

  private ITelephony telephony;
  /**
   * Gets the ITelephony object by calling TelephonyManager's getITelephony through reflection. Any
   * failure is printed and leaves telephony unchanged, which is null on the first call. Both
   * callers wrap their use in catch-all blocks.
   */
  private void loadTelephony() {
    Method getITelephonyMethod = null;
    TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    try {
      getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
      // Lets invoke call the method whatever its declared access level.
      getITelephonyMethod.setAccessible(true);
    } catch (SecurityException e1) {
      e1.printStackTrace();
    } catch (NoSuchMethodException e1) {
      e1.printStackTrace();
    }
    if (getITelephonyMethod == null)
      return;

    try {
      telephony = (ITelephony) getITelephonyMethod.invoke(phoneMgr, (Object[]) null);
    } catch (IllegalArgumentException e1) {
      e1.printStackTrace();
    } catch (IllegalAccessException e1) {
      e1.printStackTrace();
    } catch (InvocationTargetException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Safe to call more than once: the ended flag makes the flash stop and the screen change happen
   * once. With yesHide set, the whole CallService stops; otherwise the call view only shows its
   * hide buttons.
   */
  public final void endPreview() {
    if (!ended) {
      flashController.stop();
      ended = true;

      if (hideCallScreen)
        context.stopService(new Intent(context, CallService.class));
      else
        callView.showHideButtons();
    }
  }


  /**
   * Android 2.3 (API 9) and later, "10" and "15" among them, take the headset path; "2.2" takes
   * the ITelephony path.
   */
  final void answerCall() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      // answer by simulating a headset button press
      if (!((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn()) {
        try
        {
          Intent plugIntent = new Intent("android.intent.action.HEADSET_PLUG");
          plugIntent.putExtra("state", 1);
          plugIntent.putExtra("microphone", 0);
          plugIntent.putExtra("name", "");
          context.sendOrderedBroadcast(plugIntent, null);
          Intent buttonDown = new Intent("android.intent.action.MEDIA_BUTTON");
          buttonDown.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
          context.sendOrderedBroadcast(buttonDown, null);
          Intent buttonUp = new Intent("android.intent.action.MEDIA_BUTTON");
          buttonUp.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
          context.sendOrderedBroadcast(buttonUp, null);
          Intent unplugIntent = new Intent("android.intent.action.HEADSET_PLUG");
          unplugIntent.putExtra("state", 0);
          unplugIntent.putExtra("microphone", 0);
          unplugIntent.putExtra("name", "");
          context.sendOrderedBroadcast(unplugIntent, null);
        }
        catch (Exception e)
        {
          // If any broadcast in the sequence throws, only a key-up event is sent.
          Intent buttonUp = new Intent("android.intent.action.MEDIA_BUTTON");
          buttonUp.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
          context.sendOrderedBroadcast(buttonUp, null);
        }
      } else {
        // A headset is already plugged in, so only the down and up key events are sent.
        Intent buttonDown = new Intent("android.intent.action.MEDIA_BUTTON");
        buttonDown.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(buttonDown, null);
        Intent buttonUp = new Intent("android.intent.action.MEDIA_BUTTON");
        buttonUp.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(buttonUp, null);
      }
    } else {
        // Older releases answer through ITelephony. Any exception is ignored, including the one
        // from a null telephony.
        loadTelephony();
      try
      {
        telephony.answerRingingCall();
      } catch (Exception e) {
        // ignore
      }
    }

    // The preview ends after either path, whether or not the answer succeeded.
    endPreview();
  }

  /**
   * Hangs up through ITelephony and ignores any failure. It then stops CallService directly
   * instead of going through endPreview, so the ended flag and flash are not touched here.
   */
  final void endCall()
  {
    loadTelephony();

    try {
      telephony.endCall();
    } catch (Exception e) {
      // ignore
    }

    context.stopService(new Intent(context, CallService.class));
  }

  /**
   * Chooses the background in order. First it tries a file named after displayName in
   * BitmapCache.imageDir. Then, for headIndex 4, it tries DEFAULT_HEAD. Otherwise it uses the
   * bundled image bg(headIndex+1).jpg. The result is cropped to screenWidth by screenHeight and
   * handed to bgView, which animates it only if animOpen is set.
   */
  final void loadBackground()
  {
    // Recycles the previous bitmap so that a repeat call does not hold two.
    if (headBitmap != null)
    {
      headBitmap.recycle();

      headBitmap = null;
    }

    String headPath = BitmapCache.imageDir + displayName;
    File headFile = new File(headPath);

    if (headFile.exists())
      headBitmap = BitmapFactory.decodeFile(headPath, decodeOptions);

    if (headBitmap == null)
    {
      int index = prefs.getInt("headIndex", 0);
      File defaultHeadFile;
      if (index == 4) {
        defaultHeadFile = new File(BitmapCache.imageDir + "DEFAULT_HEAD");

        if (defaultHeadFile.exists()) {
          headBitmap = BitmapFactory.decodeFile(defaultHeadFile.getPath(), decodeOptions);
        }
      }
      if (headBitmap == null)
      {
        // index 4 is the custom head; without it use the first bundled image
        if (index == 4) {
          index = 0;
        }
        // For example, headIndex 2 loads bg3.jpg, and an index of 4 that fell back to 0 loads
        // bg1.jpg.
        headBitmap = BitmapCache.decodeResource("/res/drawable-xhdpi/bg" + (index + 1) + ".jpg", decodeOptions);
      }
    }

    headBitmap = PreviewActivity.cropBitmap(headBitmap, screenWidth, screenHeight);

    if (bgView == null) {
      // The view is looked up once and then reused on later calls.
      bgView = ((CallBgView)findViewById(R.id.call_bg_view));
    }
    // prepare runs before the new bitmap and animation flag are applied.
    bgView.prepare();

    bgView.setBackground(headBitmap);

    boolean animOpen = prefs.getBoolean("animOpen", true);

    bgView.setAnimating(animOpen);
  }

  /**
   * Posts tickTask once, 1000 ms from now. cancelTick removes it if it is still pending.
   */
  final void scheduleTick() {
    handler.postDelayed(tickTask, 1000L);
  }

  final void cancelTick() {
    handler.removeCallbacks(tickTask);
  }
}
