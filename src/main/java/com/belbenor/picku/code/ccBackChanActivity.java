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

@SuppressLint({"SimpleDateFormat", "SdCardPath", "ShowToast"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressWarnings("deprecation")
public class ccBackChanActivity extends Activity implements GLSurfaceView.Renderer {

    ImageView ccivreset, ccimgsetback, ccimgback, ccieff, ccigsave, ccimgshare;
    HorizontalScrollView cchvemoji, cclinback, cclinEff;

    AppCompatSeekBar ccgpeseekbaropa;
    ImageView ccimgaftsave;
    RelativeLayout ccgpephotosort;
    int i = 0;
    private View ccmAddSticker, mAddBubble;

    // for bubble
    private ccBubbleInputDialog ccmBubbleInputDialog;

    private static final int GALLERY_CODE = 201;
    ImageView ccemoji, cctext;

    // ccb, ccbflag, ccbbubid and ccbbubid1 are parallel lists indexed by bubble number. Every add
    // appends to all four, so they always have the same length.
    ArrayList<String> ccb, ccbflag;
    ArrayList<Integer> ccbbubid, ccbbubid1;

    // Effects start

    private static final int EFFECT_NONE = 0;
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

    private GLSurfaceView ccccmEffectView;
    int ccmCurrentEffect;

    private EffectContext ccccmEffectContext;
    private Effect ccmEffect;

    private int ccmImageWidth, ccmImageHeight;
    // Set and read in renderResult / onDrawFrame. Once true, every drawn frame is read back from
    // GL.
    private volatile boolean saveFrame;
    RelativeLayout cceffectccdialog, ccrelAllDraw, ccrelseekbri, ccrelseekcn, ccrelseekop;
    AppCompatSeekBar ccgpeseekbarcontra, ccgpeseekbarbri;

    public void setCurrentEffect(int i) {
        this.ccmCurrentEffect = i;
    }

    // Hides every bottom panel. The toggles call this before showing their own panel, so at most
    // one panel is open.
    public void hideall() {
        cclinEff.setVisibility(View.GONE);
        cclinback.setVisibility(View.GONE);
        cchvemoji.setVisibility(View.GONE);
        cceffectccdialog.setVisibility(View.GONE);

    }

    private Typeface tf;
    // True from the first effect button until reset. It decides which buttons work and which
    // bitmap the save button writes.
    boolean cceffectflag = false;
    Bitmap cceffectbitmap = null;
    boolean ccvishalstate = false;

    // Picks up a bitmap that another screen left in ccCommanUtil.bitmap. The bitmap is cleared
    // after it is added, so it is not added again on the next resume. flag is cleared even when
    // the bitmap is null.
    @Override
    protected void onResume() {
        try {
            if (ccCommanUtil.flag) {
                if (ccCommanUtil.bitmap != null) {
                    addStickerViewimage(ccCommanUtil.bitmap);
                    ccCommanUtil.bitmap = null;
                }
                ccCommanUtil.flag = false;
            }
        } catch (Exception e) {
        }

        // A background chosen on the background screen is reapplied on every resume. If
        // setBackground throws an Exception, setBackgroundDrawable is used instead.
        if (ccCommanUtil.background != null) {
            try {
                ccmContentRootView.setBackground(new BitmapDrawable(getResources(), ccCommanUtil.background));
            } catch (Exception e) {
                e.printStackTrace();
                ccmContentRootView.setBackgroundDrawable(new BitmapDrawable(getResources(), ccCommanUtil.background));
            }
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.ccbackchangeact);

        overrideFonts(this, findViewById(android.R.id.content));
        tf = Typeface.createFromAsset(getAssets(), "font.ttf");

        ccivreset = (ImageView) findViewById(R.id.ivreset);
        // The temp file holds gallery picks. It goes to external storage when that is mounted, and
        // to app-private storage otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ccmFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            ccmFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // Reset removes every view from the canvas and adds the erase bitmap back as a fresh
        // image. It also clears the effect state, so the blocked buttons work again.
        ccivreset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ccimgaftsave.setVisibility(View.GONE);

                ccmContentRootView.removeAllViews();
                // One try for all three. A null earlier field skips the calls after it.
                try {
                    ccmCurrentView.setenable(false);
                    ccmcutimageview.setenable(false);
                    ccmCurrentEditTextView.setenable(false);
                } catch (Exception e) {
                }

                // The preview image is only cleared if an effect had been applied, because only
                // then was it filled.
                if (cceffectflag) {
                    ccimgaftsave.setImageDrawable(null);
                }

                cceffectflag = false;
                cceffectbitmap = null;

                addStickerViewimage(ccCommanUtil.bitErase);// set erase bitmap
            }
        });

        // START Effects
        ccccmEffectView = (GLSurfaceView) findViewById(R.id.effectsview);
        // GLES 2 is requested because the texture renderer and the media effects used here are
        // GLES 2 based. The renderer must be set before the render mode.
        ccccmEffectView.setEGLContextClientVersion(2);
        ccccmEffectView.setRenderer(this);
        // Frames are drawn only on requestRender or surface changes, not continuously. That keeps
        // the per-frame texture reload and read-back from running all the time.
        ccccmEffectView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        ccmCurrentEffect = EFFECT_NONE;
        cceffectccdialog = (RelativeLayout) findViewById(R.id.effectdialog);

        ccrelAllDraw = (RelativeLayout) findViewById(R.id.relAllDraw);
        ccrelseekbri = (RelativeLayout) findViewById(R.id.rel_seek_bright);
        ccrelseekcn = (RelativeLayout) findViewById(R.id.rel_seek_cont);
        ccrelseekop = (RelativeLayout) findViewById(R.id.relSeekBar);

        ccimgsetback = (ImageView) findViewById(R.id.imgChSetBacks);
        ccgpephotosort = (RelativeLayout) findViewById(R.id.photosortr);
        ccimgback = (ImageView) findViewById(R.id.imgChBacks);
        ccieff = (ImageView) findViewById(R.id.imgChEff);
        ccigsave = (ImageView) findViewById(R.id.imgChSave);
        ccimgshare = (ImageView) findViewById(R.id.imgChShare);
        cclinback = (HorizontalScrollView) findViewById(R.id.linBacks);
        cclinEff = (HorizontalScrollView) findViewById(R.id.linEff);
        cchvemoji = (HorizontalScrollView) findViewById(R.id.hvemoji);
        ccimgaftsave = (ImageView) findViewById(R.id.imgAfterSave);

        ccgpeseekbaropa = (AppCompatSeekBar) findViewById(R.id.seekBar1);

        ccgpeseekbaropa.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Applies to the image currently in edit only. Before any image exists the
                    // field is null and the exception is swallowed.
                    ccmcutimageview.setOpacity(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ccgpeseekbarcontra = (AppCompatSeekBar) findViewById(R.id.seekBar_contrast);

        ccgpeseekbarcontra.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moves the bar's progress down by 255 so it becomes a signed offset. Progress 255
                // gives 0, progress 300 gives 45, and progress 0 gives -255.
                int contrast = progress - 255;
                try {
                    ccmcutimageview.setContrastProgress(contrast);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ccgpeseekbarbri = (AppCompatSeekBar) findViewById(R.id.seekBar_Brightness);
        ccgpeseekbarbri.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same shift as contrast: progress 255 is neutral, and 200 gives -55.
                int brightness = progress
                        - 255;
                try {
                    ccmcutimageview.setBrightProgress(brightness);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ccimgback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same cceffectflag guard protects the emoji, text and top buttons below.
                if (!cceffectflag) {
                    startActivity(new Intent(ccBackChanActivity.this, ccbackground.class));
                } else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }
            }

        });
        ccieff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cclinEff.getVisibility() == View.GONE) {
                    hideall();
                    cclinEff.setVisibility(View.VISIBLE);

                } else {

                    cclinEff.setVisibility(View.GONE);
                }
            }

        });
        ccigsave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoadIntertitial();

                hideall();
                // After an effect, the GL read-back is saved. Otherwise, or while no frame has been
                // read back (as after reset), the live layout is drawn into a new bitmap. The
                // interstitial is requested on every save.
                if (cceffectflag && cceffectbitmap != null) {
                    generateBitmap3(cceffectbitmap);
                } else {
                    generateBitmap();

                }

            }
        });

        ccimgshare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ccBackChanActivity.this, ccfoldActivity.class);
                startActivity(intent);


            }
        });

        ccb = new ArrayList<String>();
        ccbflag = new ArrayList<String>();
        ccbbubid = new ArrayList<Integer>();
        ccbbubid1 = new ArrayList<Integer>();
        ccmContentRootView = (RelativeLayout) findViewById(R.id.relForSave);
        ccemoji = (ImageView) findViewById(R.id.ivemoji);
        cctext = (ImageView) findViewById(R.id.ivtext);
        ccemoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!cceffectflag) {

                    if (cchvemoji.getVisibility() == View.GONE) {
                        hideall();
                        cchvemoji.setVisibility(View.VISIBLE);
                    } else {

                        cchvemoji.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }

            }

        });

        ccmViews = new ArrayList<View>();
        cctext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!cceffectflag) {
                    // Each new bubble appends one entry to each list. Both drawable ids start as
                    // the same bubble, so flipping shows no change until the input dialog sets a
                    // second id.
                    ccb.add("");
                    ccbflag.add("1");
                    ccbbubid.add(R.drawable.ccbubble1);
                    ccbbubid1.add(R.drawable.ccbubble1);

                    // size() - 1 is the index of the entries just appended. The bubble's callbacks
                    // capture this index for life.
                    addBubble(ccb.size() - 1);
                }
                else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        ccmBubbleInputDialog = new ccBubbleInputDialog(ccBackChanActivity.this);
        ccmBubbleInputDialog.setCompleteCallBack(new ccBubbleInputDialog.CompleteCallBack() {

            // inext is the bubble's list index, passed through from setBubbleTextView. Both
            // drawable ids are stored there, so later flips switch between the newly chosen pair.
            @Override
            public void onComplete(View view, String text, int icount, int id, int id1, int inext) {

                ((ccBubbleTextView) view).setImageResource(id);
                ((ccBubbleTextView) view).setText(text, icount);

                ccbbubid.set(inext, id);
                ccbbubid1.set(inext, id1);

            }

        });

        try {
            addStickerViewimage(ccCommanUtil.bitErase);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Walks the view tree and sets the asset font on every TextView. ViewGroups are checked first,
    // so only leaf TextViews are changed. Any exception is swallowed and leaves the remaining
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


    // Handles the top-bar buttons, and both refuse to act once an effect has been applied.
    public void topBtnOnclick(View v) {

        switch (v.getId()) {

            case R.id.img_top_cn:
                if (!cceffectflag) {

                    final Dialog ccdialog = new Dialog(

                            this);
                    ccdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    ccdialog.setContentView(R.layout.cccustomdialog);
                    TextView txtcamera = (TextView) ccdialog.findViewById(R.id.txtcamera);
                    TextView txtgallery = (TextView) ccdialog.findViewById(R.id.txtgallery);
                    TextView txtcancel = (TextView) ccdialog.findViewById(R.id.txtcancel);

                    txtcamera.setTypeface(tf);
                    txtgallery.setTypeface(tf);
                    txtcancel.setTypeface(tf);

                    txtcamera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // starting Camera app
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // This path must match the one read in onActivityResult.
                            File path = new File("/sdcard/Android/data/demo.jpg");
                            // Any old file is removed first, so the file read after capture is the
                            // one the camera just wrote.
                            if (path.exists()) {
                                path.delete();
                            }

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(path));

                            startActivityForResult(intent, CAMERA_REQUEST);
                            ccdialog.dismiss();
                        }
                    });

                    txtgallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, GALLERY_CODE);
                            ccdialog.dismiss();
                        }

                    });
                    txtcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ccdialog.dismiss();

                        }
                    });

                    ccdialog.show();
                } else {
                    Toast.makeText(ccBackChanActivity.this,
                            "Does't work this button after the fill Effect.", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_top_op:

                if (!cceffectflag) {

                    if (cceffectccdialog.getVisibility() == View.GONE) {
                        hideall();
                        cceffectccdialog.setVisibility(View.VISIBLE);

                    } else {

                        cceffectccdialog.setVisibility(View.GONE);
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

    private RelativeLayout ccmContentRootView;

    private ccStickerView ccmCurrentView;

    private ccBubbleTextView ccmCurrentEditTextView;

    private ccStickerViewimage ccmcutimageview;

    private ArrayList<View> ccmViews;

    // Only one item across all three kinds (sticker, cut image, bubble) is in edit mode at a time.
    // Each add and each onEdit turns the others off before selecting the new one.
    private void addStickerView(int ccdrawableResId) {
        final ccStickerView ccstickerView = new ccStickerView(this);
        ccstickerView.setImageResource(ccdrawableResId);
        if (ccmcutimageview != null)
            ccmcutimageview.setInEdit(false); // ccStickerViewimage
        ccstickerView.setOperationListener(new ccStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                ccmViews.remove(ccstickerView);
                ccmContentRootView.removeView(ccstickerView);
            }

            @Override
            public void onEdit(ccStickerView ccstickerView) {
                if (ccmCurrentEditTextView != null)
                    ccmCurrentEditTextView.setInEdit(false);
                if (ccmcutimageview != null)
                    ccmcutimageview.setInEdit(false); // ccStickerViewimage

                // ccmCurrentView needs no null check here, because adding this sticker already
                // made it current through setCurrentEdit.
                ccmCurrentView.setInEdit(false);
                ccmCurrentView = ccstickerView;
                ccmCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(ccStickerView ccstickerView) {
                // Bringing an item to the top moves it to the end of ccmViews and to the front of
                // ccmContentRootView, so it draws over the others. If it is already last, nothing
                // happens.
                int position = ccmViews.indexOf(ccstickerView);
                if (position == ccmViews.size() - 1) {
                    return;
                }
                ccStickerView ccstickerView2 = (ccStickerView) ccmViews.remove(position);
                ccmViews.add(ccmViews.size(), ccstickerView2);
                ccstickerView2.bringToFront();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        ccmContentRootView.addView(ccstickerView, layoutParams);
        ccmViews.add(ccstickerView);
        setCurrentEdit(ccstickerView);
    }


    // Adds a movable image, such as the erase result or a cut photo, as its own layer filling the
    // canvas. It becomes the current image, so the opacity, contrast and brightness bars act on
    // it.
    private void addStickerViewimage(Bitmap ccbitmap) {

        final ccStickerViewimage ccstickerView = new ccStickerViewimage(this);
        ccstickerView.setBitmap(ccbitmap);
        if (ccmcutimageview != null)
            ccmcutimageview.setInEdit(false);
        ccstickerView.setOperationListener(new ccStickerViewimage.OperationListener() {
            @Override
            public void onDeleteClick() {
                ccmViews.remove(ccstickerView);
                ccmContentRootView.removeView(ccstickerView);
            }

            @Override
            public void onEdit(ccStickerViewimage ccstickerView) {

                if (ccmCurrentEditTextView != null)
                    ccmCurrentEditTextView.setInEdit(false);
                if (ccmCurrentView != null)
                    ccmCurrentView.setInEdit(false);

                // ccmcutimageview is non-null here because adding this image already set it
                // through setCurrentEdit1.
                ccmcutimageview.setInEdit(false);
                ccmcutimageview = ccstickerView;
                ccmcutimageview.setInEdit(true);

            }

            @Override
            public void onTop(ccStickerViewimage ccstickerView) {
                int position = ccmViews.indexOf(ccstickerView);
                if (position == ccmViews.size() - 1) {
                    return;
                }
                ccStickerViewimage ccstickerView2 = (ccStickerViewimage) ccmViews.remove(position);
                ccmViews.add(ccmViews.size(), ccstickerView2);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        ccmContentRootView.addView(ccstickerView, layoutParams);
        ccmViews.add(ccstickerView);
        setCurrentEdit1(ccstickerView);

    }

    private void addStickerView(Bitmap ccbitmap) {
        final ccStickerView ccstickerView = new ccStickerView(this);
        ccstickerView.setBitmap(ccbitmap);
        if (ccmcutimageview != null)
            ccmcutimageview.setInEdit(false);
        ccstickerView.setOperationListener(new ccStickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                ccmViews.remove(ccstickerView);
                ccmContentRootView.removeView(ccstickerView);
            }

            @Override
            public void onEdit(ccStickerView ccstickerView) {

                if (ccmCurrentEditTextView != null)
                    ccmCurrentEditTextView.setInEdit(false);
                if (ccmcutimageview != null)
                    ccmcutimageview.setInEdit(false);

                ccmCurrentView.setInEdit(false);
                ccmCurrentView = ccstickerView;
                ccmCurrentView.setInEdit(true);

            }

            @Override
            public void onTop(ccStickerView ccstickerView) {
                int position = ccmViews.indexOf(ccstickerView);
                if (position == ccmViews.size() - 1) {
                    return;
                }
                ccStickerView ccstickerView2 = (ccStickerView) ccmViews.remove(position);
                ccmViews.add(ccmViews.size(), ccstickerView2);
                ccstickerView2.bringToFront();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        ccmContentRootView.addView(ccstickerView, layoutParams);
        ccmViews.add(ccstickerView);
        setCurrentEdit(ccstickerView);

    }

    // The bubble's look and flip state come from the parallel lists at index. The index must be
    // one that already exists in all four lists.
    private void addBubble(final int index) {
        if (ccmcutimageview != null)
            ccmcutimageview.setInEdit(false);
        final ccBubbleTextView ccbubbleTextView = new ccBubbleTextView(this, RelativeLayout.LayoutParams.MATCH_PARENT, 0L,
                Typeface.createFromAsset(getAssets(), "font.ttf"));
        ccbubbleTextView.setImageResource(ccbbubid.get(index));
        ccbubbleTextView.setOperationListener(new ccBubbleTextView.OperationListener() {

            @Override
            public void onDeleteClick() {
                ccmViews.remove(ccbubbleTextView);
                ccmContentRootView.removeView(ccbubbleTextView);
            }

            @Override
            public void onFlipClick() {

                // ccbflag "1" means the first drawable is showing, so a flip moves to ccbbubid1
                // and records "0". The next flip goes back to ccbbubid.
                if (ccbflag.get(index).contains("1")) {
                    ccbubbleTextView.setImageResource(ccbbubid1.get(index));
                    ccbflag.set(index, "0");
                } else {
                    ccbubbleTextView.setImageResource(ccbbubid.get(index));

                    ccbflag.set(index, "1");

                }


            }

            @Override
            public void onEdit(ccBubbleTextView ccbubbleTextView) {

                if (ccmCurrentView != null)
                    ccmCurrentView.setInEdit(false);
                if (ccmcutimageview != null)
                    ccmcutimageview.setInEdit(false);

                // ccmCurrentEditTextView is non-null here because adding this bubble already set
                // it.
                ccmCurrentEditTextView.setInEdit(false);
                ccmCurrentEditTextView = ccbubbleTextView;
                ccmCurrentEditTextView.setInEdit(true);
            }

            @Override
            public void onClick(ccBubbleTextView ccbubbleTextView) {

                ccmBubbleInputDialog.setBubbleTextView(ccbubbleTextView, index);
                ccmBubbleInputDialog.show();

            }

            @Override
            public void onTop(ccBubbleTextView ccbubbleTextView) {
                int position = ccmViews.indexOf(ccbubbleTextView);
                if (position == ccmViews.size() - 1) {
                    return;
                }
                ccBubbleTextView resViewText = (ccBubbleTextView) ccmViews.remove(position);
                ccmViews.add(ccmViews.size(), resViewText);
                resViewText.bringToFront();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        ccmContentRootView.addView(ccbubbleTextView, layoutParams);
        ccmViews.add(ccbubbleTextView);
        setCurrentEdit(ccbubbleTextView);
    }

    // Clears edit mode on all three current items, whichever kinds are set, then selects the given
    // sticker.
    private void setCurrentEdit(ccStickerView ccstickerView) {
        if (ccmCurrentView != null) {
            ccmCurrentView.setInEdit(false);
        }

        if (ccmCurrentEditTextView != null)
            ccmCurrentEditTextView.setInEdit(false);

        if (ccmcutimageview != null)
            ccmcutimageview.setInEdit(false);

        ccmCurrentView = ccstickerView;
        ccmCurrentView.setInEdit(true);
    }

    private void setCurrentEdit1(ccStickerViewimage ccstickerView) {
        if (ccmCurrentView != null) {
            ccmCurrentView.setInEdit(false);
        }

        if (ccmCurrentEditTextView != null)
            ccmCurrentEditTextView.setInEdit(false);

        if (ccmcutimageview != null)
            ccmcutimageview.setInEdit(false);

        ccmcutimageview = ccstickerView;
        ccmcutimageview.setInEdit(true);
    }

    private void setCurrentEdit(ccBubbleTextView ccbubbleTextView) {
        if (ccmCurrentView != null) {
            ccmCurrentView.setInEdit(false);
        }

        if (ccmCurrentEditTextView != null)
            ccmCurrentEditTextView.setInEdit(false);

        if (ccmcutimageview != null)
            ccmcutimageview.setInEdit(false);

        ccmCurrentEditTextView = ccbubbleTextView;
        ccmCurrentEditTextView.setInEdit(true);
    }

    // Every item leaves edit mode before the layout is drawn into the bitmap. Each call has its
    // own try, so an item that is missing does not stop the others.
    private void generateBitmap() {
        try {
            ccmCurrentView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ccmcutimageview.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ccmCurrentEditTextView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis()); // get current date
        String filename = df.format(curDate);
        String fileName = "";

        // The first save fixes the name to a yyyyMMdd_HHmmss timestamp. Later saves from this
        // activity reuse it, so they overwrite the same .jpg.
        if (ccsavephotoname.length() <= 0) {
            ccsavephotoname = filename;
            fileName = filename;
        } else {
            fileName = ccsavephotoname;
        }
        File myDir = new File("/sdcard/Photo Background Editor/");
        File file = new File(myDir, fileName + ".jpg");
        myDir.mkdirs();

        // The bitmap matches the layout's current size. Width or height must be above zero, so
        // this only works after layout.
        Bitmap bitmap = Bitmap.createBitmap(ccmContentRootView.getWidth(), ccmContentRootView.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        ccmContentRootView.draw(canvas);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // JPEG has no alpha channel, so transparent areas lose their transparency. The whole file
        // is encoded in memory first and then written in one go.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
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

    // Same capture as generateBitmap, but the bitmap is returned instead of saved. It is used as
    // the source texture for effects.
    private Bitmap generateBitmap1() {
        try {
            ccmCurrentView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ccmcutimageview.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ccmCurrentEditTextView.setInEdit(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = Bitmap.createBitmap(ccmContentRootView.getWidth(), ccmContentRootView.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        ccmContentRootView.draw(canvas);

        return bitmap;

    }

    // Saves a bitmap that was already rendered, such as the GL read-back, under the same name
    // rules as generateBitmap. A null bitmap makes compress throw before the try.
    private void generateBitmap3(Bitmap cceffect) {

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis()); // get current date
        String filename = df.format(curDate);
        String fileName = "";

        if (ccsavephotoname.length() <= 0) {
            ccsavephotoname = filename;
            fileName = filename;
        } else {
            fileName = ccsavephotoname;
        }

        File myDir = new File("/sdcard/Photo Background Editor/");
        File file = new File(myDir, fileName + ".jpg");
        myDir.mkdirs();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        cceffect.compress(Bitmap.CompressFormat.JPEG, 100, stream);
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

    // Maps each viv1 to viv76 button to the emoji drawable with the same number. Any other id adds
    // nothing.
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

    // Back always returns to ccMActivity and finishes this screen.
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, ccMActivity.class));
        finish();

        super.onBackPressed();
    }

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private static final int CAMERA_REQUEST = 2;
    private File ccmFileTemp;

    private String ccsavephotoname = "";

    // -1 is Activity.RESULT_OK. Cancelled picks and cancelled photos are ignored.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GALLERY_CODE && resultCode == -1) {
            try {
                InputStream input;
                input = getContentResolver().openInputStream(data.getData());
                // The picked content is copied into a real file first, because decoding and EXIF
                // reading below work from a file path.
                FileOutputStream output = new FileOutputStream(ccmFileTemp);
                copyStream(input, output);
                output.close();
                input.close();

                // The decoded, upright bitmap is handed to the cut screen through the static
                // ccCommanUtil.bitmap, not through the Intent.
                ccCommanUtil.bitmap = orignal(ccmFileTemp.getPath());

                startActivity(new Intent(ccBackChanActivity.this, cccutActivity.class));
            } catch (Exception e) {

            }
        }
        // The camera app wrote its photo to the path given as EXTRA_OUTPUT when the capture was
        // started.
        if (requestCode == CAMERA_REQUEST && resultCode == -1) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            File path = new File("/sdcard/Android/data/demo.jpg");
            Bitmap bitmap = orignal(path.getAbsolutePath());

            ccCommanUtil.bitmap = bitmap;

            startActivity(new Intent(ccBackChanActivity.this, cccutActivity.class));

        }
    }

    // Once any effect button is pressed, cceffectflag stays true until reset. While it is true,
    // background, emoji, text and the top buttons refuse to act, and saving writes cceffectbitmap
    // instead of redrawing the layout.
    public void onEffChange(View v) {

        cceffectflag = true;
        // Each call has its own try, so a kind that was never added does not stop the others.
        try {
            ccmCurrentView.setenable(true);
        } catch (Exception e) {
        }
        try {
            ccmcutimageview.setenable(true);
        } catch (Exception e) {
        }
        try {
            ccmCurrentEditTextView.setenable(true);
        } catch (Exception e) {
        }

        // The original button still sets cceffectflag and shows the preview image, but it changes
        // neither the current effect nor the render. The other buttons only choose the effect:
        // onDrawFrame builds it on the render thread, where the GL context is current.
        if (v.getId() == R.id.btnEff0) { // original
        } else if (v.getId() == R.id.btnEff1) { // Auto Fix
            setCurrentEffect(EFFECT_AUTOFIX);
            ccccmEffectView.requestRender();

        } else if (v.getId() == R.id.btnEff2) { // Black and White
            setCurrentEffect(EFFECT_BLACKWHITE);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff3) { // Brightness
            setCurrentEffect(EFFECT_BRIGHTNESS);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff4) { // Contrast
            setCurrentEffect(EFFECT_CONTRAST);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff5) {// Cross Process
            setCurrentEffect(EFFECT_CROSSPROCESS);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff6) { // Documentary
            setCurrentEffect(EFFECT_DOCUMENTARY);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff7) { // Duotone
            setCurrentEffect(EFFECT_DUOTONE);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff8) { // Filllight
            setCurrentEffect(EFFECT_FILLLIGHT);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff9) { // Fisheye
            setCurrentEffect(EFFECT_FISHEYE);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff12) { // Grain
            setCurrentEffect(EFFECT_GRAIN);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff13) { // Gray
            setCurrentEffect(EFFECT_GRAY);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff14) { // Lomoish
            setCurrentEffect(EFFECT_LOMOISH);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff15) { // Negative
            setCurrentEffect(EFFECT_NEGATIVE);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff16) { // Posterize
            setCurrentEffect(EFFECT_POSTERIZE);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff18) { // Saturate
            setCurrentEffect(EFFECT_SATURATE);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff19) { // Sepia
            setCurrentEffect(EFFECT_SEPIA);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff20) { // Sharpen
            setCurrentEffect(EFFECT_SHARPEN);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff21) { // Temperature
            setCurrentEffect(EFFECT_TEMPERATURE);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff22) { // Tint
            setCurrentEffect(EFFECT_TINT);
            ccccmEffectView.requestRender();
        } else if (v.getId() == R.id.btnEff23) { // Vignette
            setCurrentEffect(EFFECT_VIGNETTE);
            ccccmEffectView.requestRender();
        }
        // The preview ImageView is shown right away. Its bitmap is only replaced once the render
        // thread has posted a new frame.
        ccimgaftsave.setVisibility(View.VISIBLE);
        cclinEff.setVisibility(View.GONE);
    }

    // Load Textures
    private int[] ccmTextures = new int[2];

    // Must run on the render thread with the GL context current. Texture 0 gets a snapshot of the
    // composition, and texture 1 is the target that applyEffect writes into. The image size
    // recorded here is the size the effect is applied at.
    private void ccloadTextures() {
        // Each call frees the two textures of the previous call (GL ignores the initial zeros) and
        // asks GL for two new names.
        GLES20.glDeleteTextures(2, ccmTextures, 0);
        GLES20.glGenTextures(2, ccmTextures, 0);
        Bitmap originalImage = generateBitmap1();

        ccmImageWidth = originalImage.getWidth();
        ccmImageHeight = originalImage.getHeight();
        // The renderer has to know the source size before it draws, so this comes before the
        // upload.
        ccmTexRenderer.updateTextureSize(ccmImageWidth, ccmImageHeight);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ccmTextures[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, originalImage, 0);

        ccGLToolbox.initTexParams();
    }

    private ccTextureRenderer ccmTexRenderer = new ccTextureRenderer();

    // Touched only from onDrawFrame, so the one-time GL setup runs once per activity instance.
    private boolean mInitialized = false;

    // Called from onDrawFrame after the first frame created ccccmEffectContext. Each branch loads
    // the textures before creating its effect, so the effect is always sized to the latest
    // snapshot.
    private void initEffect() {
        EffectFactory effectFactory = ccccmEffectContext.getFactory();
        // Only one Effect is kept at a time, and the previous one is released before a new one is
        // made. If ccmCurrentEffect matches no case, the released effect is left in ccmEffect.
        if (ccmEffect != null) {
            ccmEffect.release();
        }
        /**
         * Initialize the correct effect based on the selected menu/action item
         */
        switch (ccmCurrentEffect) {

            case EFFECT_AUTOFIX:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_AUTOFIX);
                ccmEffect.setParameter("scale", .5f);
                ccvishalstate = true;

                break;

            case EFFECT_BLACKWHITE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_BLACKWHITE);
                ccmEffect.setParameter("black", .1f);
                ccmEffect.setParameter("white", .7f);
                ccvishalstate = true;

                break;

            case EFFECT_BRIGHTNESS:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_BRIGHTNESS);
                ccmEffect.setParameter("brightness", 2.0f);
                ccvishalstate = true;

                break;

            case EFFECT_CONTRAST:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_CONTRAST);
                ccmEffect.setParameter("contrast", 1.4f);
                ccvishalstate = true;

                break;

            case EFFECT_CROSSPROCESS:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_CROSSPROCESS);
                ccvishalstate = true;

                break;

            case EFFECT_DOCUMENTARY:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_DOCUMENTARY);
                ccvishalstate = true;

                break;

            case EFFECT_DUOTONE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_DUOTONE);
                ccmEffect.setParameter("first_color", Color.YELLOW);
                ccmEffect.setParameter("second_color", Color.DKGRAY);
                ccvishalstate = true;

                break;

            case EFFECT_FILLLIGHT:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_FILLLIGHT);
                ccmEffect.setParameter("strength", .8f);
                ccvishalstate = true;

                break;

            case EFFECT_FISHEYE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_FISHEYE);
                ccmEffect.setParameter("scale", .5f);
                ccvishalstate = true;

                break;

            case EFFECT_FLIP_VERTICAL:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                ccmEffect.setParameter("vertical", true);
                ccvishalstate = true;

                break;

            case EFFECT_FLIP_HORIZONTAL:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_FLIP);
                ccmEffect.setParameter("horizontal", true);
                ccvishalstate = true;

                break;

            case EFFECT_GRAIN:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_GRAIN);
                ccmEffect.setParameter("strength", 1.0f);
                ccvishalstate = true;

                break;

            case EFFECT_GRAY:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_GRAYSCALE);
                ccvishalstate = true;

                break;

            case EFFECT_LOMOISH:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_LOMOISH);
                ccvishalstate = true;

                break;

            case EFFECT_NEGATIVE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_NEGATIVE);
                ccvishalstate = true;

                break;

            case EFFECT_POSTERIZE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_POSTERIZE);
                ccvishalstate = true;
                break;
            case EFFECT_ROTATE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_ROTATE);
                ccmEffect.setParameter("angle", 180);
                ccvishalstate = true;

                break;

            case EFFECT_SATURATE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_SATURATE);
                ccmEffect.setParameter("scale", .5f);
                ccvishalstate = true;

                break;

            case EFFECT_SEPIA:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_SEPIA);
                ccvishalstate = true;

                break;

            case EFFECT_SHARPEN:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_SHARPEN);
                ccvishalstate = true;

                break;

            case EFFECT_TEMPERATURE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_TEMPERATURE);
                ccmEffect.setParameter("scale", .9f);
                ccvishalstate = true;

                break;

            case EFFECT_TINT:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_TINT);
                ccmEffect.setParameter("tint", Color.MAGENTA);
                ccvishalstate = true;

                break;

            case EFFECT_VIGNETTE:
                ccloadTextures();
                ccmEffect = effectFactory.createEffect(EffectFactory.EFFECT_VIGNETTE);
                ccmEffect.setParameter("scale", .5f);
                ccvishalstate = true;

                break;

            default:
                break;

        }
    }

    // Reads texture 0 and writes texture 1, using the size recorded by the last ccloadTextures
    // call.
    private void applyEffect() {
        ccmEffect.apply(ccmTextures[0], ccmImageWidth, ccmImageHeight, ccmTextures[1]);
    }

    // Texture 1 holds the effect output and texture 0 the plain composition. saveFrame is only set
    // on the no-effect path, and ccmCurrentEffect starts as EFFECT_NONE, so the very first frame
    // turns it on. Nothing in this class clears it, so every later frame is also read back.
    private void renderResult() {
        if (ccmCurrentEffect != EFFECT_NONE) {
            // render the result of applyEffect()
            ccmTexRenderer.renderTexture(ccmTextures[1]);
        } else {
            // if no effect is chosen, just render the original bitmap
            saveFrame = true;
            ccmTexRenderer.renderTexture(ccmTextures[0]);
        }
    }

    // The read-back bitmap reaches the preview only while ccvishalstate is true. initEffect sets
    // it for each real effect, and the posted task clears it, so each chosen effect updates the
    // preview once. Frames drawn with no effect never do.
    private void saveBitmap(final Bitmap bitmap) {
        if (ccvishalstate) {
            // onDrawFrame runs on the render thread, but ImageView must be changed on the main
            // thread, so the update is posted to the main Looper. ccvishalstate is cleared in the
            // same task, after the image is set.
            Handler r = new Handler(Looper.getMainLooper());
            r.post(new Runnable() {

                @Override
                public void run() {
                    ccimgaftsave.setImageBitmap(bitmap);
                    ccvishalstate = false;
                }
            });

        }

    }

    // Reads the whole GLSurfaceView back as a bitmap. It uses the view's size, not the image size.
    // As a side effect it stores the result in cceffectbitmap, which the save button writes out
    // once an effect has been applied.
    public Bitmap takeScreenshot(GL10 mGL) {
        final int mWidth = ccccmEffectView.getWidth();
        final int mHeight = ccccmEffectView.getHeight();
        // One int per pixel: glReadPixels with GL_RGBA / GL_UNSIGNED_BYTE packs four bytes per
        // pixel. For a 1080 x 1920 view, each buffer holds 2,073,600 ints.
        IntBuffer ib = IntBuffer.allocate(mWidth * mHeight);
        IntBuffer ibt = IntBuffer.allocate(mWidth * mHeight);
        mGL.glReadPixels(0, 0, mWidth, mHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

        // Flip the rows: GL reads bottom-up, the bitmap is top-down.
        for (int i = 0; i < mHeight; i++) {
            for (int j = 0; j < mWidth; j++) {
                // Row i of the GL read becomes row (mHeight - i - 1) of the bitmap. With mWidth =
                // 2 and mHeight = 3, source index 1 (row 0, column 1) goes to (3 - 0 - 1) * 2 + 1
                // = 5, the last pixel of the bottom row.
                ibt.put((mHeight - i - 1) * mWidth + j, ib.get(i * mWidth + j));
            }
        }

        Bitmap ccBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // The flipped buffer's bytes are copied into the bitmap as they are, with no per-channel
        // conversion.
        ccBitmap.copyPixelsFromBuffer(ibt);
        cceffectbitmap = ccBitmap;
        return ccBitmap;
    }

    // Runs on the render thread, which GLSurfaceView calls only when a redraw is requested
    // (RENDERMODE_WHEN_DIRTY) or the surface changes. The frame order is fixed: set up on the
    // first frame, then rebuild and apply the chosen effect, then draw, then read the pixels back.
    @Override
    public void onDrawFrame(final GL10 gl) {
        // The EffectContext is bound to the GL context that is current when it is created, so it
        // can only be made inside a render callback. The texture renderer and the first source
        // texture need that same context, so all three are set up together here before
        // mInitialized is set.
        if (!mInitialized) {
            // Only need to do this once
            ccccmEffectContext = EffectContext.createWithCurrentGlContext();
            ccmTexRenderer.ccinit();
            ccloadTextures();
            mInitialized = true;
        }
        // While an effect is selected, every frame calls initEffect again. That re-reads the
        // current composition into a texture and builds a new Effect, so a frame always reflects
        // the layout as it is now.
        if (ccmCurrentEffect != EFFECT_NONE) {
            // if an effect is chosen initialize it and apply it to the texture
            initEffect();
            applyEffect();
        }
        renderResult();

        if (saveFrame) {
            saveBitmap(takeScreenshot(gl));
        }

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    // Passes the surface size to the renderer so the texture is drawn to fit the view.
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (ccmTexRenderer != null) {
            ccmTexRenderer.updateViewSize(width, height);
        }

    }

    // Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
    // caller owns both.
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }


    // Decodes the file and turns it upright using its EXIF orientation. It returns the unrotated
    // bitmap if EXIF cannot be read, and null if the file cannot be decoded.
    public Bitmap orignal(String test) {

        Bitmap source = BitmapFactory.decodeFile(test);
        Bitmap correctSizeBitmap = source;

        try {
            ExifInterface exif = new ExifInterface(test);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // For a 4000 x 3000 photo, a 90 or 270 degree turn gives 3000 x 4000. A 180
                    // degree turn keeps 4000 x 3000.
                    correctSizeBitmap = rotateImage(source, 90, test);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    correctSizeBitmap = rotateImage(source, 180, test);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    correctSizeBitmap = rotateImage(source, 270, test);
                    break;

                default:
                    correctSizeBitmap = source;
                    break;
            }
        } catch (Exception e) {
        }

        return correctSizeBitmap;


    }

    // Returns a new rotated bitmap with filtering on. The width and height swap for 90 and 270
    // degrees.
    public static Bitmap rotateImage(Bitmap src, float degree, String ccfile) {
        // create new matrix object
        Matrix matrix = new Matrix();

        matrix.postRotate(degree);
        // create and return rotated bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    private InterstitialAd mInterstitialAd;

    // Builds a new interstitial on every call and shows it as soon as it loads.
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
                // The ad is shown from its load callback, so it appears only after loading
                // finishes, not when the save is tapped.
                if (mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }
}
