/*
 * Lets the user build a picture from a base image, emoji stickers, image stickers and text bubbles
 * inside one RelativeLayout, run it through an Android media effect, and save the result as a
 * JPEG. Each item is added as a full-size child of mContentRootView and tracked in mViews. The
 * setCurrentEdit methods take edit mode away from the current items and give it to the newest or
 * touched one. Images pass between this activity and other screens through static fields of
 * ccCommanUtil: a gallery or camera image is stored there before the cut screen opens, and
 * onResume picks up the returned bitmap and background. The activity is also the GLSurfaceView
 * renderer: an effect button records the effect and requests a frame, then onDrawFrame snapshots
 * the layout into a texture, applies the effect, draws it and reads the pixels back for the
 * preview and for saving.
 */
package com.belbenor.picku.code;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belbenor.picku.R;
import com.belbenor.picku.code.ccUtilities.ccGLToolbox;
import com.belbenor.picku.code.ccUtilities.ccTextureRenderer;
import com.belbenor.picku.code.ccaddimage.cccutActivity;
import com.belbenor.picku.code.ccbackground.ccbackground;
import com.belbenor.picku.code.ccfolder.ccfoldActivity;
import com.belbenor.picku.code.ccview.ccBubbleInputDialog;
import com.belbenor.picku.code.ccview.ccBubbleTextView;
import com.belbenor.picku.code.ccview.ccStickerView;
import com.belbenor.picku.code.ccview.ccStickerViewimage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The activity is its own GLSurfaceView.Renderer, so onSurfaceChanged and onDrawFrame run on the
 * GL render thread while the click handlers run on the main thread. Fields such as mCurrentEffect,
 * effectbitmap and vishalstate are shared between the two threads.
 */
@SuppressLint({"SimpleDateFormat", "SdCardPath", "ShowToast"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings("deprecation")
public class ccBackChanActivity extends Activity implements GLSurfaceView.Renderer {

    // Bottom-bar controls looked up in onCreate. ivreset rebuilds the canvas. imgback, ieff,
    // igsave and imgshare open the background chooser, toggle the effect strip, save, and open the
    // folder screen.
    ImageView ivreset, imgsetback, imgback, ieff, igsave, imgshare;
    // Slide-out strips for backgrounds, effects and emoji. hideall hides all three plus
    // effectdialog, and each toggle calls it before showing its own panel, so opening one panel
    // closes the others.
    HorizontalScrollView hvemoji, linback, linEff;

    // Opacity bar. Its raw progress goes straight to the current image sticker's setOpacity, with
    // no offset, unlike the contrast and brightness bars.
    AppCompatSeekBar gpeseekbaropa;
    // Shows the effect read-back from the GL view. onEffChange makes it visible, saveBitmap sets
    // its image on the main thread, and reset hides it again.
    ImageView imgaftsave;
    RelativeLayout gpephotosort;
    int i = 0;
    private View mAddSticker, mAddBubble;

    // for bubble
    private ccBubbleInputDialog mBubbleInputDialog;

    // Request code for the gallery pick, matched in onActivityResult. CAMERA_REQUEST uses 2, which
    // keeps the two results apart.
    private static final int GALLERY_CODE = 201;
    // Buttons for the emoji strip and for adding a new text bubble.
    ImageView ivemoji, ivtext;

    // bubbles, bubbleFlags, bubbleIds and flippedBubbleIds are parallel lists indexed by bubble
    // number. Every add appends to all four, so they always have the same length.
    ArrayList<String> bubbles, bubbleFlags;
    ArrayList<Integer> bubbleIds, flippedBubbleIds;

    // Effects start

    private static final int EFFECT_NONE = 0;
    // The effect ids are the switch keys in initEffect. EFFECT_NONE (0) is the value that makes
    // onDrawFrame skip initEffect and makes renderResult draw the plain texture.
    private static final int EFFECT_AUTOFIX = 1;
    private static final int EFFECT_BLACKWHITE = 2;
    private static final int EFFECT_BRIGHTNESS = 3;
    private static final int EFFECT_CONTRAST = 4;
    private static final int EFFECT_CROSSPROCESS = 5;
    private static final int EFFECT_DOCUMENTARY = 6;
    private static final int EFFECT_DUOTONE = 7;
    private static final int EFFECT_FILLLIGHT = 8;
    private static final int EFFECT_FISHEYE = 9;
    private static final int EFFECT_FLIP_VERTICAL = 10;
    private static final int EFFECT_FLIP_HORIZONTAL = 11;
    private static final int EFFECT_GRAIN = 12;
    private static final int EFFECT_GRAY = 13;
    private static final int EFFECT_LOMOISH = 14;
    private static final int EFFECT_NEGATIVE = 15;
    private static final int EFFECT_POSTERIZE = 16;
    private static final int EFFECT_ROTATE = 17;
    private static final int EFFECT_SATURATE = 18;
    private static final int EFFECT_SEPIA = 19;
    private static final int EFFECT_SHARPEN = 20;
    private static final int EFFECT_TEMPERATURE = 21;
    private static final int EFFECT_TINT = 22;
    private static final int EFFECT_VIGNETTE = 23;

    // Surface that shows the effect. onCreate sets it up for OpenGL ES 2 with this activity as
    // renderer and makes it render only on request.
    private GLSurfaceView mEffectView;
    // Chosen effect id. onEffChange writes it on the main thread and onDrawFrame reads it on the
    // render thread. It stays set after the frame, so any later frame, for example after a surface
    // change, rebuilds and re-applies the same effect.
    int mCurrentEffect;

    // Created once, on the first onDrawFrame, from the GL context that is current there. Its
    // factory builds each Effect.
    private EffectContext mEffectContext;
    // The one live Effect. initEffect releases it before building the next.
    private Effect mEffect;

    // Size of the snapshot in texture 0. loadTextures writes it, and applyEffect passes it to
    // Effect.apply.
    private int mImageWidth, mImageHeight;
    // renderResult sets it on the render thread, and onDrawFrame checks it right afterwards to
    // decide whether the frame is read back.
    private volatile boolean saveFrame;
    // effectdialog is the adjustment panel that topBtnOnclick toggles and hideall closes.
    RelativeLayout effectdialog, relAllDraw, relseekbri, relseekcn, relseekop;
    // Contrast and brightness bars. Both subtract 255 from their progress before passing it to the
    // current image sticker.
    AppCompatSeekBar gpeseekbarcontra, gpeseekbarbri;

    // Only records the id. The caller must also call requestRender, or onDrawFrame will not build
    // and apply the effect.
    public void setCurrentEffect(int i) {
        this.mCurrentEffect = i;
    }

    // Closes every slide-out panel. It runs before one panel is shown and before saving, so no
    // panel is left open.
    public void hideall() {
        linEff.setVisibility(View.GONE);
        linback.setVisibility(View.GONE);
        hvemoji.setVisibility(View.GONE);
        effectdialog.setVisibility(View.GONE);

    }

    // Font loaded once in onCreate from the font.ttf asset and used for the three labels of the
    // camera or gallery dialog.
    private Typeface tf;
    // True from the first effect button press until reset; onEffChange describes what it locks.
    boolean effectflag = false;
    // Last bitmap read back from the GL view by takeScreenshot. Reset clears it, so the next save
    // falls back to drawing the live layout.
    Bitmap effectbitmap = null;
    // Lets saveBitmap pass one read-back to the preview. Each effect case of initEffect sets it,
    // and the posted preview update clears it.
    boolean vishalstate = false;

    // Picks up hand-offs from other screens through ccCommanUtil statics. The bitmap is cleared
    // after use, so it is added only once. The background is applied again on every resume.
    @Override
    protected void onResume() {
        try {
            // flag marks that another screen left an image. It is cleared even when the bitmap is
            // null, and any exception while adding the image is dropped.
            if (ccCommanUtil.flag) {
                if (ccCommanUtil.bitmap != null) {
                    addStickerViewimage(ccCommanUtil.bitmap);
                    ccCommanUtil.bitmap = null;
                }
                ccCommanUtil.flag = false;
            }
        } catch (Exception e) {
        }

        // background is not cleared here, so the chosen background stays on the canvas across
        // resumes.
        if (ccCommanUtil.background != null) {
            try {
                // If setBackground throws, the deprecated setBackgroundDrawable is used with the
                // same bitmap.
                mContentRootView.setBackground(new BitmapDrawable(getResources(), ccCommanUtil.background));
            } catch (Exception e) {
                e.printStackTrace();
                mContentRootView.setBackgroundDrawable(new BitmapDrawable(getResources(), ccCommanUtil.background));
            }
        }
        super.onResume();
    }

    // Builds the screen: fonts, the temp file, the GL effect view, all listeners, the bubble lists
    // and mViews, and then ccCommanUtil.bitErase as the first image sticker. The lists must exist
    // before that first add, because every add appends to mViews.
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ccbackchangeact);

        // Applies font.ttf to every TextView in the inflated layout. tf below is a separate copy
        // for the dialog labels.
        overrideFonts(this, findViewById(android.R.id.content));
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");

        ivreset = findViewById(R.id.ivreset);
        // Gallery picks are copied into this file before decoding. It sits on external storage
        // when that is mounted, and in the app's files directory otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // Reset clears every item from the canvas, lifts the effect lock and starts again with the
        // base image.
        ivreset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                imgaftsave.setVisibility(View.GONE);

                mContentRootView.removeAllViews();
                // The three calls share one try block, so if an earlier field is null the later
                // calls are skipped. They reverse the setenable(true) calls made by onEffChange.
                try {
                    mCurrentView.setenable(false);
                    mCutImageView.setenable(false);
                    mCurrentEditTextView.setenable(false);
                } catch (Exception e) {
                }

                // The preview image is cleared only when an effect was applied. The view is
                // already hidden above either way.
                if (effectflag) {
                    imgaftsave.setImageDrawable(null);
                }

                // Clearing both values re-enables the editing buttons and makes the next save draw
                // the live layout.
                effectflag = false;
                effectbitmap = null;

                // The base image becomes the new current image sticker through setCurrentEdit1.
                addStickerViewimage(ccCommanUtil.bitErase);// set erase bitmap
            }
        });

        // START Effects
        mEffectView = findViewById(R.id.effectsview);
        // The ES version must be set before setRenderer, which starts the render thread.
        mEffectView.setEGLContextClientVersion(2);
        mEffectView.setRenderer(this);
        // With RENDERMODE_WHEN_DIRTY, onDrawFrame runs only after requestRender or a surface
        // change, so each effect press produces one frame.
        mEffectView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        mCurrentEffect = EFFECT_NONE;
        effectdialog = findViewById(R.id.effectdialog);

        relAllDraw = findViewById(R.id.relAllDraw);
        relseekbri = findViewById(R.id.rel_seek_bright);
        relseekcn = findViewById(R.id.rel_seek_cont);
        relseekop = findViewById(R.id.relSeekBar);

        imgsetback = findViewById(R.id.imgChSetBacks);
        gpephotosort = findViewById(R.id.photosortr);
        imgback = findViewById(R.id.imgChBacks);
        ieff = findViewById(R.id.imgChEff);
        igsave = findViewById(R.id.imgChSave);
        imgshare = findViewById(R.id.imgChShare);
        linback = findViewById(R.id.linBacks);
        linEff = findViewById(R.id.linEff);
        hvemoji = findViewById(R.id.hvemoji);
        imgaftsave = findViewById(R.id.imgAfterSave);

        gpeseekbaropa = findViewById(R.id.seekBar1);

        gpeseekbaropa.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // An exception, such as there being no current image sticker, is printed and the
                // bar movement has no effect.
                try {
                    mCutImageView.setOpacity(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gpeseekbarcontra = findViewById(R.id.seekBar_contrast);

        gpeseekbarcontra.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Centres the bar on zero: progress 255 gives 0, progress 100 gives -155 and
                // progress 300 gives 45.
                int contrast = progress - 255;
                try {
                    mCutImageView.setContrastProgress(contrast);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        gpeseekbarbri = findViewById(R.id.seekBar_Brightness);
        gpeseekbarbri.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same offset as contrast: progress 255 gives brightness 0 and progress 0 gives
                // -255.
                int brightness = progress - 255;
                try {
                    mCutImageView.setBrightProgress(brightness);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the background chooser. The chosen image comes back through
        // ccCommanUtil.background, which onResume applies.
        imgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same effectflag guard protects the emoji, text and top buttons below.
                if (!effectflag) {
                    startActivity(new Intent(ccBackChanActivity.this, ccbackground.class));
                } else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }
            }

        });
        // Toggles the effect strip and closes the other panels when it opens. It is not locked by
        // effectflag, so the effect can be changed after one is applied.
        ieff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (linEff.getVisibility() == View.GONE) {
                    hideall();
                    linEff.setVisibility(View.VISIBLE);

                } else {

                    linEff.setVisibility(View.GONE);
                }
            }

        });
        // Save requests an interstitial on every press, closes the panels, then writes a JPEG.
        igsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadIntertitial();

                hideall();
                // After an effect, the GL read-back is saved. Otherwise, or while no frame has been
                // read back (as after reset), the live layout is drawn into a new bitmap. The
                // interstitial is requested on every save.
                if (effectflag && effectbitmap != null) {
                    generateBitmap3(effectbitmap);
                } else {
                    generateBitmap();

                }

            }
        });

        // Opens the folder screen. Nothing is passed with the intent.
        imgshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ccBackChanActivity.this, ccfoldActivity.class);
                startActivity(intent);


            }
        });

        // Created empty. ivtext appends one entry to each list for every new bubble.
        bubbles = new ArrayList<String>();
        bubbleFlags = new ArrayList<String>();
        bubbleIds = new ArrayList<Integer>();
        flippedBubbleIds = new ArrayList<Integer>();
        // The canvas. Every item is a full-size child of this layout, and both the save path and
        // the effect snapshot draw it into a bitmap.
        mContentRootView = findViewById(R.id.relForSave);
        ivemoji = findViewById(R.id.ivemoji);
        ivtext = findViewById(R.id.ivtext);
        // Toggles the emoji strip unless an effect has been applied.
        ivemoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!effectflag) {

                    if (hvemoji.getVisibility() == View.GONE) {
                        hideall();
                        hvemoji.setVisibility(View.VISIBLE);
                    } else {

                        hvemoji.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Items in stacking order, with the last one on top. The onTop handlers move an item to
        // the end.
        mViews = new ArrayList<View>();
        ivtext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!effectflag) {
                    // A new bubble starts with empty text, flag "1" and the same default drawable
                    // in both id lists. Its index is the last slot: for example 2 when two bubbles
                    // already exist, since size is 3 after the add.
                    bubbles.add("");
                    bubbleFlags.add("1");
                    bubbleIds.add(R.drawable.ccbubble1);
                    flippedBubbleIds.add(R.drawable.ccbubble1);

                    addBubble(bubbles.size() - 1);
                }
                else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // One dialog serves every bubble. Each click on a bubble points it at that view and index
        // before showing it.
        mBubbleInputDialog = new ccBubbleInputDialog(ccBackChanActivity.this);
        // When input completes, the bubble gets the new drawable and text, and its slot in
        // bubbleIds and flippedBubbleIds is updated so later flips use the new pair. bubbleFlags
        // is left as it was.
        mBubbleInputDialog.setCompleteCallBack(new ccBubbleInputDialog.CompleteCallBack() {

            @Override
            public void onComplete(View view, String text, int icount, int id, int id1, int inext) {

                ((ccBubbleTextView) view).setImageResource(id);
                ((ccBubbleTextView) view).setText(text, icount);

                bubbleIds.set(inext, id);
                flippedBubbleIds.set(inext, id1);

            }

        });

        // Any exception while adding the first image is printed, and onCreate goes on.
        try {
            addStickerViewimage(ccCommanUtil.bitErase);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Walks the view tree depth first. Groups recurse into each child, and leaf TextViews,
    // including subclasses such as Button and EditText, get font.ttf, loaded anew for each one.
    // Any exception, such as a missing asset, ends the walk silently and leaves the remaining
    // views with their default font.
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);

                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "font.ttf"));
            }
        } catch (Exception e) {

        }

    }


    // Handles the two top buttons by view id. One opens the camera or gallery picker and the other
    // toggles effectdialog. Both are refused with a toast while effectflag is set.
    public void topBtnOnclick(View v) {

        switch (v.getId()) {

            case R.id.img_top_cn:
                if (!effectflag) {

                    // Title-less dialog offering camera, gallery and cancel. Each choice dismisses
                    // it.
                    final Dialog dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.cccustomdialog);
                    TextView txtcamera = dialog.findViewById(R.id.txtcamera);
                    TextView txtgallery = dialog.findViewById(R.id.txtgallery);
                    TextView txtcancel = dialog.findViewById(R.id.txtcancel);

                    txtcamera.setTypeface(tf);
                    txtgallery.setTypeface(tf);
                    txtcancel.setTypeface(tf);

                    txtcamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // starting Camera app
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes to this fixed path. Any old file is deleted first,
                            // so the image read in onActivityResult comes from this capture.
                            File path = new File("/sdcard/Android/data/demo.jpg");
                            if (path.exists()) {
                                path.delete();
                            }

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(path));

                            // The result arrives in onActivityResult with CAMERA_REQUEST, and the
                            // image is read from the same path there.
                            startActivityForResult(intent, CAMERA_REQUEST);
                            dialog.dismiss();
                        }
                    });

                    txtgallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // The content Uri of the picked item arrives in onActivityResult under
                            // GALLERY_CODE.
                            startActivityForResult(photoPickerIntent, GALLERY_CODE);
                            dialog.dismiss();
                        }

                    });
                    txtcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    dialog.show();
                } else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_top_op:

                if (!effectflag) {

                    // Toggles the adjustment panel and closes the other panels when it opens.
                    if (effectdialog.getVisibility() == View.GONE) {
                        hideall();
                        effectdialog.setVisibility(View.VISIBLE);

                    } else {

                        effectdialog.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }

    }

    // Canvas layout that holds every added item. It is assigned in onCreate before the first item
    // is added.
    private RelativeLayout mContentRootView;

    // Emoji sticker currently in edit mode, or null before the first one is added.
    private ccStickerView mCurrentView;

    // Text bubble currently in edit mode, or null before the first bubble.
    private ccBubbleTextView mCurrentEditTextView;

    // Image sticker currently in edit mode. The opacity, contrast and brightness bars act on it.
    private ccStickerViewimage mCutImageView;

    private ArrayList<View> mViews;

    // Adds an emoji sticker from a drawable resource, covering the whole canvas, and makes it
    // current. Its listener removes it from mViews and from the layout on delete, moves edit mode
    // to it when touched, and raises it on a top request.
    private void addStickerView(int drawableResId) {
        final ccStickerView stickerView = new ccStickerView(this);
        stickerView.setImageResource(drawableResId);
        if (mCutImageView != null)
            mCutImageView.setInEdit(false); // ccStickerViewimage
        stickerView.setOperationListener(new ccStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(ccStickerView stickerView) {
                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                if (mCutImageView != null)
                    mCutImageView.setInEdit(false); // ccStickerViewimage

                // mCurrentView needs no null check here, because adding this sticker already
                // made it current through setCurrentEdit.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(ccStickerView stickerView) {
                // Bringing an item to the top moves it to the end of mViews and to the front of
                // mContentRootView, so it draws over the others. If it is already last, nothing
                // happens.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                ccStickerView stickerView2 = (ccStickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);
                stickerView2.bringToFront();
            }
        });
        // Each item gets the full width and height of the canvas.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        // Making the new sticker current here is what lets its onEdit handler rely on mCurrentView
        // being non-null.
        setCurrentEdit(stickerView);
    }


    // Adds a bitmap as an image sticker and makes it current. It is used for the base image in
    // onCreate and on reset, and for images returned through ccCommanUtil.bitmap.
    private void addStickerViewimage(Bitmap bitmap) {

        final ccStickerViewimage stickerView = new ccStickerViewimage(this);
        stickerView.setBitmap(bitmap);
        if (mCutImageView != null)
            mCutImageView.setInEdit(false);
        stickerView.setOperationListener(new ccStickerViewimage.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(ccStickerViewimage stickerView) {

                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);

                // mCutImageView is non-null here because adding this image already set it
                // through setCurrentEdit1.
                mCutImageView.setInEdit(false);
                mCutImageView = stickerView;
                mCutImageView.setInEdit(true);

            }

            @Override
            public void onTop(ccStickerViewimage stickerView) {
                // Unlike the other kinds, this reorders only mViews and does not call
                // bringToFront, so the drawing order in the layout stays as it was.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                ccStickerViewimage stickerView2 = (ccStickerViewimage) mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit1(stickerView);

    }

    // Same as the resource version, but the emoji sticker view shows a bitmap.
    private void addStickerView(Bitmap bitmap) {
        final ccStickerView stickerView = new ccStickerView(this);
        stickerView.setBitmap(bitmap);
        if (mCutImageView != null)
            mCutImageView.setInEdit(false);
        stickerView.setOperationListener(new ccStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(ccStickerView stickerView) {

                if (mCurrentEditTextView != null)
                    mCurrentEditTextView.setInEdit(false);
                if (mCutImageView != null)
                    mCutImageView.setInEdit(false);

                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(ccStickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                ccStickerView stickerView2 = (ccStickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerView2);
                stickerView2.bringToFront();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mContentRootView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }

    // Adds a text bubble bound to its slot in the parallel lists. Flip and the input dialog use
    // the captured index. Delete removes only the view and leaves the slot in place, which keeps
    // every other bubble's index valid.
    private void addBubble(final int index) {
        if (mCutImageView != null)
            mCutImageView.setInEdit(false);
        final ccBubbleTextView bubbleTextView = new ccBubbleTextView(this, RelativeLayout.LayoutParams.MATCH_PARENT, 0L,
                Typeface.createFromAsset(getAssets(), "font.ttf"));
        // Starts with the drawable stored at its slot, which matches the flag "1" set when the
        // slot was added.
        bubbleTextView.setImageResource(bubbleIds.get(index));
        bubbleTextView.setOperationListener(new ccBubbleTextView.OperationListener() {

            @Override
            public void onDeleteClick() {
                mViews.remove(bubbleTextView);
                mContentRootView.removeView(bubbleTextView);
            }

            @Override
            public void onFlipClick() {

                // bubbleFlags "1" means the first drawable is showing, so a flip moves to
                // flippedBubbleIds and records "0". The next flip goes back to bubbleIds.
                if (bubbleFlags.get(index).contains("1")) {
                    bubbleTextView.setImageResource(flippedBubbleIds.get(index));
                    bubbleFlags.set(index, "0");
                } else {
                    bubbleTextView.setImageResource(bubbleIds.get(index));

                    bubbleFlags.set(index, "1");

                }


            }

            @Override
            public void onEdit(ccBubbleTextView bubbleTextView) {

                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
                if (mCutImageView != null)
                    mCutImageView.setInEdit(false);

                // mCurrentEditTextView is non-null here because adding this bubble already set
                // it.
                mCurrentEditTextView.setInEdit(false);
                mCurrentEditTextView = bubbleTextView;
                mCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(ccBubbleTextView bubbleTextView) {

                // The index goes with the view, so onComplete can update this bubble's slots.
                mBubbleInputDialog.setBubbleTextView(bubbleTextView, index);
                mBubbleInputDialog.show();

            }

            @Override
            public void onTop(ccBubbleTextView bubbleTextView) {
                // Same reordering as the emoji stickers, including bringToFront.
                int position = mViews.indexOf(bubbleTextView);
                if (position == mViews.size() - 1) {
                    return;
                }
                ccBubbleTextView resViewText = (ccBubbleTextView) mViews.remove(position);
                mViews.add(mViews.size(), resViewText);
                resViewText.bringToFront();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mContentRootView.addView(bubbleTextView, layoutParams);
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);
    }

    // Turns edit mode off for all three current items, then makes the new emoji sticker current.
    // setCurrentEdit1 and the bubble overload do the same for their kinds.
    private void setCurrentEdit(ccStickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);

        if (mCutImageView != null)
            mCutImageView.setInEdit(false);

        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    // Same steps for an image sticker. After this call the seek bars act on the new image.
    private void setCurrentEdit1(ccStickerViewimage stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);

        if (mCutImageView != null)
            mCutImageView.setInEdit(false);

        mCutImageView = stickerView;
        mCutImageView.setInEdit(true);
    }

    private void setCurrentEdit(ccBubbleTextView bubbleTextView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        if (mCurrentEditTextView != null)
            mCurrentEditTextView.setInEdit(false);

        if (mCutImageView != null)
            mCutImageView.setInEdit(false);

        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    // Draws the canvas as it stands into a bitmap and writes it as a JPEG. Edit mode is turned off
    // on all three current items first, so no item is drawn in its edit state. Each call has its
    // own try, so a null item does not block the others.
    private void generateBitmap() {
        try {
            mCurrentView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mCutImageView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mCurrentEditTextView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The pattern gives an eight-digit year, month and day, an underscore, then a six-digit
        // hour, minute and second.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis()); // get current date
        String filename = df.format(curDate);
        String fileName = "";

        // The first save in this activity fixes the name. Later saves, including those by
        // generateBitmap3, overwrite the same file instead of adding new ones.
        if (savephotoname.length() <= 0) {
            savephotoname = filename;
            fileName = filename;
        } else {
            fileName = savephotoname;
        }
        // mkdirs does nothing if the folder already exists.
        File myDir = new File("/sdcard/Photo Background Editor/");
        File file = new File(myDir, fileName + ".jpg");
        myDir.mkdirs();

        // The bitmap has the size of the canvas. Before the layout is measured its width is 0, and
        // createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(mContentRootView.getWidth(), mContentRootView.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        mContentRootView.draw(canvas);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Compressed at quality 100 into memory first. JPEG stores no alpha channel, so
        // transparent areas of the canvas do not stay transparent in the file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            // A failure is printed and no toast is shown. The success toast appears only after the
            // bytes are written and the stream is closed.
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(stream.toByteArray());
            fo.close();
            Toast.makeText(ccBackChanActivity.this, "Save Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Same snapshot as generateBitmap, but returned instead of saved. loadTextures uploads it as
    // texture 0.
    private Bitmap generateBitmap1() {
        try {
            mCurrentView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mCutImageView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mCurrentEditTextView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = Bitmap.createBitmap(mContentRootView.getWidth(), mContentRootView.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        mContentRootView.draw(canvas);

        return bitmap;

    }

    // Saves a bitmap that is already made, the effect read-back, using the same naming and folder
    // as generateBitmap. Edit modes are left alone here.
    private void generateBitmap3(Bitmap effect) {

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis()); // get current date
        String filename = df.format(curDate);
        String fileName = "";

        if (savephotoname.length() <= 0) {
            savephotoname = filename;
            fileName = filename;
        } else {
            fileName = savephotoname;
        }

        File myDir = new File("/sdcard/Photo Background Editor/");
        File file = new File(myDir, fileName + ".jpg");
        myDir.mkdirs();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        effect.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        try {
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(stream.toByteArray());
            fo.close();
            Toast.makeText(ccBackChanActivity.this, "Save Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Maps each emoji button viv1 to viv76 to the drawable with the same number, so viv12 adds
    // ccemoji12. Unknown ids do nothing. This method does not check effectflag itself; ivemoji
    // opens the strip only while the flag is false.
    public void setemoji(View v) {
        switch (v.getId()) {
            case R.id.viv1:

                addStickerView(R.drawable.ccemoji1);
                break;
            case R.id.viv2:

                addStickerView(R.drawable.ccemoji2);
                break;
            case R.id.viv3:

                addStickerView(R.drawable.ccemoji3);
                break;
            case R.id.viv4:

                addStickerView(R.drawable.ccemoji4);
                break;
            case R.id.viv5:

                addStickerView(R.drawable.ccemoji5);
                break;
            case R.id.viv6:

                addStickerView(R.drawable.ccemoji6);
                break;
            case R.id.viv7:

                addStickerView(R.drawable.ccemoji7);
                break;
            case R.id.viv8:

                addStickerView(R.drawable.ccemoji8);
                break;
            case R.id.viv9:

                addStickerView(R.drawable.ccemoji9);
                break;
            case R.id.viv10:

                addStickerView(R.drawable.ccemoji10);
                break;
            case R.id.viv11:

                addStickerView(R.drawable.ccemoji11);
                break;
            case R.id.viv12:

                addStickerView(R.drawable.ccemoji12);
                break;
            case R.id.viv13:

                addStickerView(R.drawable.ccemoji13);
                break;
            case R.id.viv14:

                addStickerView(R.drawable.ccemoji14);
                break;
            case R.id.viv15:

                addStickerView(R.drawable.ccemoji15);
                break;
            case R.id.viv16:

                addStickerView(R.drawable.ccemoji16);
                break;
            case R.id.viv17:

                addStickerView(R.drawable.ccemoji17);
                break;
            case R.id.viv18:

                addStickerView(R.drawable.ccemoji18);
                break;
            case R.id.viv19:

                addStickerView(R.drawable.ccemoji19);
                break;
            case R.id.viv20:

                addStickerView(R.drawable.ccemoji20);
                break;
            case R.id.viv21:

                addStickerView(R.drawable.ccemoji21);
                break;
            case R.id.viv22:

                addStickerView(R.drawable.ccemoji22);
                break;
            case R.id.viv23:

                addStickerView(R.drawable.ccemoji23);
                break;
            case R.id.viv24:

                addStickerView(R.drawable.ccemoji24);
                break;
            case R.id.viv25:

                addStickerView(R.drawable.ccemoji25);
                break;
            case R.id.viv26:

                addStickerView(R.drawable.ccemoji26);
                break;
            case R.id.viv27:

                addStickerView(R.drawable.ccemoji27);
                break;
            case R.id.viv28:

                addStickerView(R.drawable.ccemoji28);
                break;
            case R.id.viv29:

                addStickerView(R.drawable.ccemoji29);
                break;
            case R.id.viv30:

                addStickerView(R.drawable.ccemoji30);
                break;
            case R.id.viv31:

                addStickerView(R.drawable.ccemoji31);
                break;
            case R.id.viv32:

                addStickerView(R.drawable.ccemoji32);
                break;
            case R.id.viv33:

                addStickerView(R.drawable.ccemoji33);
                break;
            case R.id.viv34:

                addStickerView(R.drawable.ccemoji34);
                break;
            case R.id.viv35:

                addStickerView(R.drawable.ccemoji35);
                break;
            case R.id.viv36:

                addStickerView(R.drawable.ccemoji36);
                break;
            case R.id.viv37:

                addStickerView(R.drawable.ccemoji37);
                break;
            case R.id.viv38:

                addStickerView(R.drawable.ccemoji38);
                break;
            case R.id.viv39:

                addStickerView(R.drawable.ccemoji39);
                break;
            case R.id.viv40:

                addStickerView(R.drawable.ccemoji40);
                break;
            case R.id.viv41:

                addStickerView(R.drawable.ccemoji41);
                break;
            case R.id.viv42:

                addStickerView(R.drawable.ccemoji42);
                break;
            case R.id.viv43:

                addStickerView(R.drawable.ccemoji43);
                break;
            case R.id.viv44:

                addStickerView(R.drawable.ccemoji44);
                break;
            case R.id.viv45:

                addStickerView(R.drawable.ccemoji45);
                break;
            case R.id.viv46:

                addStickerView(R.drawable.ccemoji46);
                break;
            case R.id.viv47:

                addStickerView(R.drawable.ccemoji47);
                break;
            case R.id.viv48:

                addStickerView(R.drawable.ccemoji48);
                break;
            case R.id.viv49:

                addStickerView(R.drawable.ccemoji49);
                break;
            case R.id.viv50:

                addStickerView(R.drawable.ccemoji50);
                break;
            case R.id.viv51:

                addStickerView(R.drawable.ccemoji51);
                break;
            case R.id.viv52:

                addStickerView(R.drawable.ccemoji52);
                break;
            case R.id.viv53:

                addStickerView(R.drawable.ccemoji53);
                break;
            case R.id.viv54:

                addStickerView(R.drawable.ccemoji54);
                break;
            case R.id.viv55:

                addStickerView(R.drawable.ccemoji55);
                break;
            case R.id.viv56:

                addStickerView(R.drawable.ccemoji56);
                break;
            case R.id.viv57:

                addStickerView(R.drawable.ccemoji57);
                break;
            case R.id.viv58:

                addStickerView(R.drawable.ccemoji58);
                break;
            case R.id.viv59:

                addStickerView(R.drawable.ccemoji59);
                break;
            case R.id.viv60:

                addStickerView(R.drawable.ccemoji60);
                break;
            case R.id.viv61:

                addStickerView(R.drawable.ccemoji61);
                break;
            case R.id.viv62:

                addStickerView(R.drawable.ccemoji62);
                break;
            case R.id.viv63:

                addStickerView(R.drawable.ccemoji63);
                break;
            case R.id.viv64:

                addStickerView(R.drawable.ccemoji64);
                break;
            case R.id.viv65:

                addStickerView(R.drawable.ccemoji65);
                break;
            case R.id.viv66:

                addStickerView(R.drawable.ccemoji66);
                break;
            case R.id.viv67:

                addStickerView(R.drawable.ccemoji67);
                break;
            case R.id.viv68:

                addStickerView(R.drawable.ccemoji68);
                break;
            case R.id.viv69:

                addStickerView(R.drawable.ccemoji69);
                break;
            case R.id.viv70:

                addStickerView(R.drawable.ccemoji70);
                break;
            case R.id.viv71:

                addStickerView(R.drawable.ccemoji71);
                break;
            case R.id.viv72:

                addStickerView(R.drawable.ccemoji72);
                break;
            case R.id.viv73:

                addStickerView(R.drawable.ccemoji73);
                break;
            case R.id.viv74:

                addStickerView(R.drawable.ccemoji74);
                break;
            case R.id.viv75:

                addStickerView(R.drawable.ccemoji75);
                break;
            case R.id.viv76:

                addStickerView(R.drawable.ccemoji76);
                break;

            default:
                break;
        }

    }

    // Goes to ccMActivity and finishes this screen instead of returning to the previous one.
    // super.onBackPressed then runs on the activity that is already finishing.
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, ccMActivity.class));
        finish();

        super.onBackPressed();
    }

    // File name of the gallery copy. mFileTemp places it on external or internal storage.
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int CAMERA_REQUEST = 2;
    private File mFileTemp;

    // Empty until the first save, then it holds the timestamp name used for every later save.
    private String savephotoname = "";

    // Cancelled picks and cancelled photos are ignored.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked content is streamed into mFileTemp, so it can be decoded by path and its EXIF
        // orientation read. Any failure, such as null data, is dropped and the cut screen does not
        // open.
        if (requestCode == GALLERY_CODE && resultCode == RESULT_OK) {
            try {
                InputStream input = getContentResolver().openInputStream(data.getData());
                FileOutputStream output = new FileOutputStream(mFileTemp);
                copyStream(input, output);
                output.close();
                input.close();

                // The upright bitmap goes to cccutActivity through ccCommanUtil.bitmap. onResume
                // adds whatever comes back when flag is set.
                ccCommanUtil.bitmap = orignal(mFileTemp.getPath());

                startActivity(new Intent(ccBackChanActivity.this, cccutActivity.class));
            } catch (Exception e) {

            }
        }
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

            // The camera wrote to the path passed as EXTRA_OUTPUT in topBtnOnclick, so the image
            // is read from there rather than from data.
            File path = new File("/sdcard/Android/data/demo.jpg");
            ccCommanUtil.bitmap = orignal(path.getAbsolutePath());

            // Same hand-off as the gallery path. If decoding fails, null is passed along.
            startActivity(new Intent(ccBackChanActivity.this, cccutActivity.class));

        }
    }

    // Once any effect button is pressed, effectflag stays true until reset. While it is true,
    // background, emoji, text and the top buttons refuse to act, and saving writes effectbitmap
    // instead of redrawing the layout.
    public void onEffChange(View v) {

        effectflag = true;
        // Each call has its own try, so a kind that was never added does not stop the others.
        try {
            // setenable(true) is reversed by setenable(false) on reset.
            mCurrentView.setenable(true);
        } catch (Exception e) {
        }
        try {
            mCutImageView.setenable(true);
        } catch (Exception e) {
        }
        try {
            mCurrentEditTextView.setenable(true);
        } catch (Exception e) {
        }

        // The original button still sets effectflag and shows the preview image, but it changes
        // neither the current effect nor the render. The other buttons only choose the effect:
        // onDrawFrame builds it on the render thread, where the GL context is current.
        if (v.getId() == R.id.btnEff0) { // original
        } else if (v.getId() == R.id.btnEff1) { // Auto Fix
            setCurrentEffect(EFFECT_AUTOFIX);
            mEffectView.requestRender();

        } else if (v.getId() == R.id.btnEff2) { // Black and White
            setCurrentEffect(EFFECT_BLACKWHITE);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff3) { // Brightness
            setCurrentEffect(EFFECT_BRIGHTNESS);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff4) { // Contrast
            setCurrentEffect(EFFECT_CONTRAST);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff5) {// Cross Process
            setCurrentEffect(EFFECT_CROSSPROCESS);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff6) { // Documentary
            setCurrentEffect(EFFECT_DOCUMENTARY);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff7) { // Duotone
            setCurrentEffect(EFFECT_DUOTONE);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff8) { // Filllight
            setCurrentEffect(EFFECT_FILLLIGHT);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff9) { // Fisheye
            setCurrentEffect(EFFECT_FISHEYE);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff12) { // Grain
            setCurrentEffect(EFFECT_GRAIN);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff13) { // Gray
            setCurrentEffect(EFFECT_GRAY);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff14) { // Lomoish
            setCurrentEffect(EFFECT_LOMOISH);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff15) { // Negative
            setCurrentEffect(EFFECT_NEGATIVE);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff16) { // Posterize
            setCurrentEffect(EFFECT_POSTERIZE);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff18) { // Saturate
            setCurrentEffect(EFFECT_SATURATE);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff19) { // Sepia
            setCurrentEffect(EFFECT_SEPIA);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff20) { // Sharpen
            setCurrentEffect(EFFECT_SHARPEN);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff21) { // Temperature
            setCurrentEffect(EFFECT_TEMPERATURE);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff22) { // Tint
            setCurrentEffect(EFFECT_TINT);
            mEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff23) { // Vignette
            setCurrentEffect(EFFECT_VIGNETTE);
            mEffectView.requestRender();
        }
        // The preview stays visible until reset, and the effect strip closes after every press.
        imgaftsave.setVisibility(View.VISIBLE);
        linEff.setVisibility(View.GONE);
    }

    // Load Textures
    private int[] mTextures = new int[2];

    // Texture 0 receives a new snapshot of the canvas. Texture 1 is only named here and is filled
    // by Effect.apply.
    private void loadTextures() {
        // Each call frees the two textures of the previous call (GL ignores the initial zeros) and
        // asks GL for two new names.
        GLES20.glDeleteTextures(2, mTextures, 0);
        GLES20.glGenTextures(2, mTextures, 0);
        // Drawn from the canvas views, so the effect always works on the current composition.
        Bitmap originalImage = generateBitmap1();

        mImageWidth = originalImage.getWidth();
        mImageHeight = originalImage.getHeight();
        // The renderer gets the image size alongside the view size it receives in
        // onSurfaceChanged.
        mTexRenderer.updateTextureSize(mImageWidth, mImageHeight);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, originalImage, 0);

        // Called while texture 0 is still bound.
        ccGLToolbox.initTexParams();
    }

    // Draws a texture to the surface. It is set up by init on the first frame.
    private ccTextureRenderer mTexRenderer = new ccTextureRenderer();

    // Guards the one-time setup in onDrawFrame. Nothing in this class resets it.
    private boolean mInitialized = false;

    // Called from onDrawFrame after the first frame created mEffectContext. Each branch loads
    // the textures before creating its effect, so the effect is always sized to the latest
    // snapshot.
    private void initEffect() {
        EffectFactory effectFactory = mEffectContext.getFactory();
        // Only one Effect is kept at a time, and the previous one is released before a new one is
        // made. If mCurrentEffect matches no case, the released effect is left in mEffect.
        if (mEffect != null) {
            mEffect.release();
        }
        /**
         * Initialize the correct effect based on the selected menu/action item
         */
        switch (mCurrentEffect) {

            // Every case loads a fresh snapshot first and then sets fixed parameters. No parameter
            // comes from the seek bars.
            case EFFECT_AUTOFIX:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_AUTOFIX);
                mEffect.setParameter("scale", .5f);
                vishalstate = true;

                break;

            case EFFECT_BLACKWHITE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                mEffect.setParameter("black", .1f);
                mEffect.setParameter("white", .7f);
                vishalstate = true;

                break;

            case EFFECT_BRIGHTNESS:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_BRIGHTNESS);
                mEffect.setParameter("brightness", 2.0f);
                vishalstate = true;

                break;

            case EFFECT_CONTRAST:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_CONTRAST);
                mEffect.setParameter("contrast", 1.4f);
                vishalstate = true;

                break;

            case EFFECT_CROSSPROCESS:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
                vishalstate = true;

                break;

            case EFFECT_DOCUMENTARY:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
                vishalstate = true;

                break;

            case EFFECT_DUOTONE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_DUOTONE);
                mEffect.setParameter("first_color", Color.YELLOW);
                mEffect.setParameter("second_color", Color.DKGRAY);
                vishalstate = true;

                break;

            case EFFECT_FILLLIGHT:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_FILLLIGHT);
                mEffect.setParameter("strength", .8f);
                vishalstate = true;

                break;

            case EFFECT_FISHEYE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_FISHEYE);
                mEffect.setParameter("scale", .5f);
                vishalstate = true;

                break;

            case EFFECT_FLIP_VERTICAL:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                mEffect.setParameter("vertical", true);
                vishalstate = true;

                break;

            case EFFECT_FLIP_HORIZONTAL:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                mEffect.setParameter("horizontal", true);
                vishalstate = true;

                break;

            case EFFECT_GRAIN:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_GRAIN);
                mEffect.setParameter("strength", 1.0f);
                vishalstate = true;

                break;

            case EFFECT_GRAY:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_GRAYSCALE);
                vishalstate = true;

                break;

            case EFFECT_LOMOISH:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_LOMOISH);
                vishalstate = true;

                break;

            case EFFECT_NEGATIVE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_NEGATIVE);
                vishalstate = true;

                break;

            case EFFECT_POSTERIZE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_POSTERIZE);
                vishalstate = true;
                break;
            case EFFECT_ROTATE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_ROTATE);
                mEffect.setParameter("angle", 180);
                vishalstate = true;

                break;

            case EFFECT_SATURATE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_SATURATE);
                mEffect.setParameter("scale", .5f);
                vishalstate = true;

                break;

            case EFFECT_SEPIA:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_SEPIA);
                vishalstate = true;

                break;

            case EFFECT_SHARPEN:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_SHARPEN);
                vishalstate = true;

                break;

            case EFFECT_TEMPERATURE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                mEffect.setParameter("scale", .9f);
                vishalstate = true;

                break;

            case EFFECT_TINT:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_TINT);
                mEffect.setParameter("tint", Color.MAGENTA);
                vishalstate = true;

                break;

            case EFFECT_VIGNETTE:
                loadTextures();
                mEffect = effectFactory.createEffect(EffectFactory.EFFECT_VIGNETTE);
                mEffect.setParameter("scale", .5f);
                vishalstate = true;

                break;

            // EFFECT_NONE and unknown ids land here. onDrawFrame does not call initEffect for
            // EFFECT_NONE, though.
            default:
                break;

        }
    }

    // Reads texture 0 and writes texture 1, using the size recorded by the last loadTextures
    // call.
    private void applyEffect() {
        mEffect.apply(mTextures[0], mImageWidth, mImageHeight, mTextures[1]);
    }

    // Texture 1 holds the effect output and texture 0 the plain composition. saveFrame is only set
    // on the no-effect path, and mCurrentEffect starts as EFFECT_NONE, so the very first frame
    // turns it on. Nothing in this class clears it, so every later frame is also read back.
    private void renderResult() {
        if (mCurrentEffect != EFFECT_NONE) {
            // render the result of applyEffect()
            mTexRenderer.renderTexture(mTextures[1]);
        } else {
            // if no effect is chosen, just render the original bitmap
            saveFrame = true;
            mTexRenderer.renderTexture(mTextures[0]);
        }
    }

    // The read-back bitmap reaches the preview only while vishalstate is true. initEffect sets
    // it for each real effect, and the posted task clears it, so each chosen effect updates the
    // preview once. Frames drawn with no effect never do.
    private void saveBitmap(final Bitmap bitmap) {
        if (vishalstate) {
            // onDrawFrame runs on the render thread, but ImageView must be changed on the main
            // thread, so the update is posted to the main Looper. vishalstate is cleared in the
            // same task, after the image is set.
            Handler r = new Handler(Looper.getMainLooper());
            r.post(new Runnable() {

                @Override
                public void run() {
                    imgaftsave.setImageBitmap(bitmap);
                    vishalstate = false;
                }
            });

        }

    }

    // Reads the whole GLSurfaceView back as a bitmap. It uses the view's size, not the image size.
    // As a side effect it stores the result in effectbitmap, which the save button writes out
    // once an effect has been applied.
    public Bitmap takeScreenshot(GL10 mGL) {
        // The buffer sizes follow the view. For example, 1080 by 1500 gives 1,620,000 ints, about
        // 6.5 MB for each of the two buffers.
        final int mWidth = mEffectView.getWidth();
        final int mHeight = mEffectView.getHeight();
        IntBuffer ib = IntBuffer.allocate(mWidth * mHeight);
        IntBuffer ibt = IntBuffer.allocate(mWidth * mHeight);
        mGL.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

        // Flip the rows: GL reads bottom-up, the bitmap is top-down.
        for (int i = 0; i < mHeight; i++) {
            for (int j = 0; j < mWidth; j++) {
                // Example with height 4: GL row 0 goes to bitmap row 3 and GL row 3 to bitmap row
                // 0, because the target index is (4 - i - 1) * width + j.
                ibt.put((mHeight - i - 1) * mWidth + j, ib.get(i * mWidth + j));
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // The RGBA bytes read from GL are copied unchanged into the ARGB_8888 bitmap.
        bitmap.copyPixelsFromBuffer(ibt);
        effectbitmap = bitmap;
        return bitmap;
    }

    // Runs on the render thread for each requested frame: one-time setup, then building and
    // applying the effect, drawing, and read-back. The order matters, because applyEffect needs
    // the textures and effect from initEffect, and takeScreenshot reads what renderResult has just
    // drawn.
    @Override
    public void onDrawFrame(final GL10 gl) {
        if (!mInitialized) {
            // Only need to do this once
            mEffectContext = EffectContext.createWithCurrentGlContext();
            mTexRenderer.init();
            // Loads the first snapshot, so the first frame shows the plain canvas.
            loadTextures();
            mInitialized = true;
        }
        // With an effect chosen, every frame rebuilds it from a new snapshot.
        if (mCurrentEffect != EFFECT_NONE) {
            // if an effect is chosen initialize it and apply it to the texture
            initEffect();
            applyEffect();
        }
        renderResult();

        if (saveFrame) {
            saveBitmap(takeScreenshot(gl));
        }

    }

    // Setup is left to the first onDrawFrame, which mInitialized guards.
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Passes the new surface size to the renderer. mTexRenderer is created with the field, so
        // it is not null here.
        if (mTexRenderer != null) {
            mTexRenderer.updateViewSize(width, height);
        }

    }

    // Copies in 1024-byte chunks until read returns -1, so an empty input writes nothing. Neither
    // stream is closed here; the caller closes both.
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    // Decodes the file at full size and turns it upright from its EXIF orientation tag. If reading
    // EXIF or rotating throws, the decoded bitmap is returned unrotated. If decoding fails, the
    // result is null.
    public Bitmap orignal(String path) {

        Bitmap source = BitmapFactory.decodeFile(path);
        Bitmap correctSizeBitmap = source;

        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag gives ORIENTATION_UNDEFINED, which falls to the default case and keeps
            // the bitmap as decoded.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    correctSizeBitmap = rotateImage(source, 90, path);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    correctSizeBitmap = rotateImage(source, 180, path);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    correctSizeBitmap = rotateImage(source, 270, path);
                    break;

                default:
                    correctSizeBitmap = source;
                    break;
            }
        } catch (Exception e) {
        }

        return correctSizeBitmap;


    }

    // Rotates about the origin. createBitmap fits the result to the rotated bounds, so 90 or 270
    // degrees swap the sides: for example, 4000 by 3000 becomes 3000 by 4000. Filtering is on to
    // smooth the result.
    public static Bitmap rotateImage(Bitmap src, float degree, String file) {
        // create new matrix object
        Matrix matrix = new Matrix();

        matrix.postRotate(degree);
        // create and return rotated bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    // Replaced by each LoadIntertitial call.
    private InterstitialAd mInterstitialAd;

    // Builds a new Mobile Ads interstitial on each save, with the ad unit and test device ids
    // taken from string resources, and shows it as soon as it loads. Loading does not block, so
    // the save goes ahead without waiting.
    public void LoadIntertitial() {
        //for showing ads in between of the interface
        mInterstitialAd=new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAd_id));
        final AdRequest adRequest=new AdRequest.Builder().addTestDevice(getResources().getString(R.string.testDevice_id)).build();
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }
}
