/*
 * Loads the image whose file path arrives in the "imagePath" extra and lets the user crop it,
 * apply preview effects, and lay asset stickers and text bitmaps over it inside one frame layout.
 * Each sticker or text is a StickerImageView added to that frame, and its random id is recorded in
 * stickerid so removeBorder can later find every one and hide its control items. On save, the
 * borders are hidden first, the frame is drawn into a bitmap trimmed of fully transparent edges,
 * and the result is written as a JPEG under the external storage folder named by
 * Glob.Edit_Folder_name. The bitmap and the file path are left in static fields, the share screen
 * is started, and an interstitial ad is shown if one has loaded. The ad object is created and its
 * first load requested in onCreate, before any click can try to show it.
 */
package ixrenex.beautyselfiecamera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;

import ixrenex.beautyselfiecamera.Album.ShareActivity;
import ixrenex.beautyselfiecamera.DemoStickerTExt.DemoStickerView;
import ixrenex.beautyselfiecamera.DemoStickerTExt.StickerImageView;
import ixrenex.beautyselfiecamera.Effectsdemo.Effects;
import ixrenex.beautyselfiecamera.Interface.ItemClickSticker;
import ixrenex.beautyselfiecamera.R;
import ixrenex.beautyselfiecamera.SplashExitdigitalPA.Views.Glob;
import ixrenex.beautyselfiecamera.Text.TextActivity;
import ixrenex.beautyselfiecamera.adapter.MyStickerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class MyImageEditActivity extends AppCompatActivity implements View.OnClickListener , ItemClickSticker{
    /**
     * stringExtra is read once in bindView and used both to decode the starting bitmap and as the
     * crop source; imagePath is not assigned here.
     */
    private String stringExtra, imagePath;
    private ImageView mMyImage;
    private ImageView mBtnFrame, mBtnSticker, mBtnText, mBtnEffect, mBtnSave;
    private ImageView ef_original, ef1, ef2, ef4, ef5, ef6, ef7, ef9, ef14, ef15, ef16, ef17, ef18,
    ef19, ef20, ef21, ef22;
    Bitmap sourceBitmap, bitmapsticker;
    Context context;
    private StickerImageView stickerImageView;
    private FrameLayout mMainframforsave;
    /**
     * Static, so the last rendered frame stays reachable from other classes after the save click
     * without travelling in an Intent.
     */
    public static Bitmap mainframebitmap;
    private int view_id;
    private Bitmap bitmap;
    RecyclerView stickerrecyclerView, framerecyclerView;
    ArrayList<String> assetlist;
    public static String _uri2;
    /**
     * Request code for TextActivity; onActivityResult compares against it to tell a text result
     * from a crop result.
     */
    private int REQUEST_TEXT = 101;
    private InterstitialAd mInterstitialAdMob;
    /**
     * Ids of every sticker and text view ever added to the frame, in insertion order; removeBorder
     * walks this list, so ids must be recorded here when a view is added.
     */
    ArrayList<Integer> stickerid = new ArrayList<>();
    HorizontalScrollView  horizontalscroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_image_edit);
        // The ad must exist before loadAdmobAd runs, because that method calls loadAd on
        // mInterstitialAdMob directly.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        context = this;
        bindView();
    }

    private void bindView() {
        mMainframforsave=findViewById(R.id.mainframforsave);
        // Returning true consumes the touch, so the frame keeps receiving the rest of the gesture;
        // any touch on bare frame area hides every sticker's controls.
        mMainframforsave.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                removeBorder();
                return true;
            }
        });
        //************ effect view find********************
        ef_original = findViewById(R.id.ef_original);
        ef1 = findViewById(R.id.ef1);
        ef2 = findViewById(R.id.ef2);
        ef4 = findViewById(R.id.ef4);
        ef5 = findViewById(R.id.ef5);
        ef6 = findViewById(R.id.ef6);
        ef7 = findViewById(R.id.ef7);
        ef9 = findViewById(R.id.ef9);
        ef14 = findViewById(R.id.ef14);
        ef15 = findViewById(R.id.ef15);
        ef16 = findViewById(R.id.ef16);
        ef17 = findViewById(R.id.ef17);
        ef18 = findViewById(R.id.ef18);
        ef19 = findViewById(R.id.ef19);
        ef20 = findViewById(R.id.ef20);
        ef21 = findViewById(R.id.ef21);
        ef22 = findViewById(R.id.ef22);
        //************ click effect view ********************
        ef_original.setOnClickListener(this);
        ef1.setOnClickListener(this);
        ef2.setOnClickListener(this);
        ef4.setOnClickListener(this);
        ef5.setOnClickListener(this);
        ef6.setOnClickListener(this);
        ef7.setOnClickListener(this);
        ef9.setOnClickListener(this);
        ef14.setOnClickListener(this);
        ef15.setOnClickListener(this);
        ef16.setOnClickListener(this);
        ef17.setOnClickListener(this);
        ef18.setOnClickListener(this);
        ef19.setOnClickListener(this);
        ef20.setOnClickListener(this);
        ef21.setOnClickListener(this);
        ef22.setOnClickListener(this);
        //************ show effect view********************
        Effects.applyEffectNone(ef_original);
        Effects.applyEffect1(ef1);
        Effects.applyEffect2(ef2);
        Effects.applyEffect4(ef4);
        Effects.applyEffect5(ef5);
        Effects.applyEffect6(ef6);
        Effects.applyEffect7(ef7);
        Effects.applyEffect9(ef9);
        Effects.applyEffect14(ef14);
        Effects.applyEffect15(ef15);
        Effects.applyEffect16(ef16);
        Effects.applyEffect17(ef17);
        Effects.applyEffect18(ef18);
        Effects.applyEffect19(ef19);
        Effects.applyEffect20(ef20);
        Effects.applyEffect21(ef21);
        Effects.applyEffect22(ef22);
        //************ find views and click********************
        mMyImage = findViewById(R.id.myImage);
        stringExtra = getIntent().getStringExtra("imagePath");
        // If the file cannot be opened, the IOException leads to a toast and finish(), so the
        // editor never stays open without an image.
        try (FileInputStream in = new FileInputStream(new File(stringExtra))) {
            sourceBitmap = BitmapFactory.decodeStream(in);
            mMyImage.setImageBitmap(sourceBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not supported ", Toast.LENGTH_LONG).show();
            finish();
        }
        // Repeats the earlier lookup; the touch listener attached above is on this same view.
        mMainframforsave = findViewById(R.id.mainframforsave);
        mBtnFrame = findViewById(R.id.btnFrame);
        mBtnFrame.setOnClickListener(this);
        mBtnSticker = findViewById(R.id.btnSticker);
        mBtnSticker.setOnClickListener(this);
        mBtnText = findViewById(R.id.btnText);
        mBtnText.setOnClickListener(this);
        mBtnEffect = findViewById(R.id.btnEffect);
        mBtnEffect.setOnClickListener(this);
        mBtnSave = findViewById(R.id.btnSave);
        mBtnSave.setOnClickListener(this);
        horizontalscroll=findViewById(R.id.horizontalscroll);
        stickerrecyclerView = findViewById(R.id.stickerrecyclerView);
    }

    @Override
    public void onClick(View view) {
        // Effect thumbnails pass the main image view to the matching Effects method; the remaining
        // cases are the five toolbar buttons.
        switch (view.getId()) {
            //****************** Click Effect View ****************
            case R.id.ef_original:
                Effects.applyEffectNone(mMyImage);
                break;
            case R.id.ef1:
                Effects.applyEffect1(mMyImage);
                break;
            case R.id.ef2:
                Effects.applyEffect2(mMyImage);
                break;
            case R.id.ef4:
                Effects.applyEffect4(mMyImage);
                break;
            case R.id.ef5:
                Effects.applyEffect5(mMyImage);
                break;
            case R.id.ef6:
                Effects.applyEffect6(mMyImage);
                break;
            case R.id.ef7:
                Effects.applyEffect7(mMyImage);
                break;
            case R.id.ef9:
                Effects.applyEffect9(mMyImage);
                break;
            case R.id.ef14:
                Effects.applyEffect14(mMyImage);
                break;
            case R.id.ef15:
                Effects.applyEffect15(mMyImage);
                break;
            case R.id.ef16:
                Effects.applyEffect16(mMyImage);
                break;
            case R.id.ef17:
                Effects.applyEffect17(mMyImage);
                break;
            case R.id.ef18:
                Effects.applyEffect18(mMyImage);
                break;
            case R.id.ef19:
                Effects.applyEffect19(mMyImage);
                break;
            case R.id.ef20:
                Effects.applyEffect20(mMyImage);
                break;
            case R.id.ef21:
                Effects.applyEffect21(mMyImage);
                break;
            case R.id.ef22:
                Effects.applyEffect22(mMyImage);
                break;


            case R.id.btnFrame:
                // Cropping always starts from the original file, not from the bitmap currently
                // shown, so earlier effects or crops are not carried into the crop screen.
                Uri uri = Uri.fromFile(new File(stringExtra));
                CropImage.activity(uri).setActivityTitle("Crop Image").start(this);
                break;
            case R.id.btnSticker:
                // The sticker list and the effect strip are exclusive: showing one hides the
                // other, while a second press only hides the sticker list.
                if (stickerrecyclerView.getVisibility() == View.GONE) {
                    stickerrecyclerView.setVisibility(View.VISIBLE);
                    horizontalscroll.setVisibility(View.GONE);
                } else {
                    stickerrecyclerView.setVisibility(View.GONE);
                }
                // The asset list and adapter are rebuilt on every press, even when the press hides
                // the list, so positions reported later always index this fresh list.
                assetlist = new ArrayList<>();
                assetlist.clear();
                asset("sticker");
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                stickerrecyclerView.setLayoutManager(layoutManager);
                MyStickerAdapter myStickerAdapter = new MyStickerAdapter(context, assetlist,this);
                stickerrecyclerView.setAdapter(myStickerAdapter);
                break;
            case  R.id.btnText:
                startActivityForResult(new Intent(MyImageEditActivity.this, TextActivity.class),REQUEST_TEXT);
                break;
            case R.id.btnEffect:
                // Mirror of the sticker toggle: opening the effect strip hides the sticker list.
                if (horizontalscroll.getVisibility() == View.GONE) {
                    horizontalscroll.setVisibility(View.VISIBLE);
                    stickerrecyclerView.setVisibility(View.GONE);
                } else {
                    horizontalscroll.setVisibility(View.GONE);
                }
              break;
            case R.id.btnSave:
                // Controls are hidden before drawing so sticker borders and handles do not end up
                // in the saved image.
                removeBorder();
                mainframebitmap = getbitmap(mMainframforsave);
                if (saveImage(mainframebitmap)) {
                    startActivity(new Intent(context, ShareActivity.class));
                } else {
                    Toast.makeText(context, "Image not saved", Toast.LENGTH_LONG).show();
                }
                // The ad is requested after the share screen is started, whether or not the save
                // worked; it appears only if already loaded.
                showAdmobInterstitial();
                break;
        }
    }
    /**
     * Scans every pixel to find the smallest rectangle holding any pixel with alpha above zero,
     * and returns a copy of that region, or null when none is found.
     */
    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int; for 0x80FF0000 the shift and mask give
                // 128.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // With no visible pixel, minX stays at the width and maxX at -1, so this test catches the
        // fully transparent case.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent
        // Bounds are inclusive, hence the +1: visible pixels spanning x 10..19 and y 5..7 give a
        // 10 by 3 bitmap starting at (10, 5).
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named from the current time to the second, records
     * the full path in Glob._url and _uri2, and returns whether writing finished without an
     * exception.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        // mkdirs makes the folder if absent; its result is not checked, so a folder that cannot be
        // made surfaces as the FileOutputStream exception below.
        File dir = Environment.getExternalStorageDirectory();
        File myDir = new File(dir.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        myDir.mkdirs();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String mJpegName = f.format(new Date()) + ".jpeg";
        File file = new File(myDir, mJpegName);
        file.renameTo(file);
        String uriString = "file://" + dir.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + mJpegName;
        Glob._url = _uri2 = dir.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + mJpegName;
        Log.d("cache uri=", uriString);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false instead of throwing when it cannot encode; turning that into
            // an IOException routes it to the same false return. A null bitmap from a fully
            // transparent frame also ends up in this catch.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("JPEG not written");
            }
            out.flush();
            out.close();
            // The broadcast asks the media scanner to index the new file so that gallery apps can
            // list it. A failure in this block is logged and returns false.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Draws the view onto an ARGB_8888 canvas of its current size and trims transparent edges; the
     * view must be laid out, since a zero width or height makes createBitmap throw.
     */
    private Bitmap getbitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return CropBitmapTransparency(b);
    }
    /**
     * Same steps and result as getbitmap.
     */
    private Bitmap getMainFrameBitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return CropBitmapTransparency(b);
    }
    /**
     * Appends each entry of the named assets folder as "name/entry", the form AssetManager.open
     * expects; a failed listing leaves assetlist unchanged.
     */
    private void asset(String name) {
        AssetManager manager = getResources().getAssets();
        String[] file = null;
        try {
            file = manager.list(name);
            if (file != null) {
                for (int i = 0; i < file.length; i++) {
                    assetlist.add(name + "/" + file[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void setOnClickSticker(int position) {
        AssetManager assetManager=getAssets();
        try (InputStream in = assetManager.open(assetlist.get(position))) {
            bitmapsticker=BitmapFactory.decodeStream(in);
            addsticker();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the decoded asset bitmap in a new StickerImageView, gives it a random non-negative id,
     * records the id, and adds it on top of the frame's children.
     */
    private void addsticker() {
        stickerImageView=new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(bitmapsticker);
        Random rand = new Random();
        view_id = rand.nextInt();
        // Negates a negative value: -7 - (-14) gives 7.
        if (view_id < 0) {
            view_id = view_id - (view_id * 2);
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            // Tapping a sticker shows only its own controls; other stickers keep whatever state
            // they had.
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        mMainframforsave.addView(stickerImageView);
    }
    /**
     * Called by a sticker when it is touched; it hides the controls of all stickers.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker=new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };
    /**
     * Looks up each recorded id inside the frame; an id with no match gives null, which fails the
     * instanceof test and is skipped.
     */
    private void removeBorder() {
        for (int j = 0; j < stickerid.size(); j++) {
            View view = mMainframforsave.findViewById(stickerid.get(j));
            if (view instanceof StickerImageView) {
                ((StickerImageView) view).setControlItemsHidden(true);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Decodes the cropped image from the URI the crop library returned; on failure
                    // the previous image stays on screen.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    mMyImage.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        } else if (requestCode == REQUEST_TEXT) {
            if (resultCode == RESULT_OK) {
                // The text bitmap is not in the Intent; addtext reads it from TextActivity's
                // static finalBitmapText.
                addtext();
            }
        }
    }

    /**
     * Same steps as addsticker, but the bitmap comes from the text screen rather than from an
     * asset.
     */
    private void addtext() {
        stickerImageView = new StickerImageView(this, onTouchSticker);
        stickerImageView.setImageBitmap(TextActivity.finalBitmapText);
        Random rand = new Random();
        view_id = rand.nextInt();
        if (view_id < 0) {
            view_id = view_id - (view_id * 2);
        }
        stickerImageView.setId(view_id);
        stickerid.add(view_id);
        stickerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });
        mMainframforsave.addView(stickerImageView);
    }

    /**
     * Builds the interstitial with the ad unit id from string resources; the listener's only
     * action is reloading when an ad closes.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            // Reloading here prepares the next ad, so a later save can show one without a fresh
            // request elsewhere.
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                loadAdmobAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Starts an asynchronous load; isLoaded turns true only once it finishes.
     */
    private void loadAdmobAd(){
        AdRequest adRequestAdmob = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequestAdmob);
    }
    /**
     * Shows the ad only when one is already loaded; otherwise nothing happens and no load is
     * requested.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
