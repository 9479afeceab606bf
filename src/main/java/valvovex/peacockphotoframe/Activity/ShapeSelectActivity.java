/*
 * Lets the user position a photo beneath a draggable, semi-transparent shape overlay, pick the
 * shape from a horizontal list, and choose through a radio group which of the two layers responds
 * to multi-touch. On done, both frame layouts are captured as bitmaps; the shape capture is used
 * as an alpha mask over the photo capture, the transparent margins are trimmed away, and the
 * result is stored in the static ShapeBitmap before EditActivity starts. That work runs under a
 * progress dialog through an AsyncTask, whose background step posts back to the UI thread.
 * Facebook and AdMob interstitials are loaded alongside. A timed Facebook show is attempted after
 * each resume until one ad has been dismissed, and an AdMob show is attempted on done.
 */
package valvovex.peacockphotoframe.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import valvovex.peacockphotoframe.Adapter.ShapeListAdapter;
import valvovex.peacockphotoframe.Model.ShapeModel;
import valvovex.peacockphotoframe.MyTouch.MyTouch.HorizontalListView;
import valvovex.peacockphotoframe.MyTouch.MyTouch.MultiTouchListener;
import valvovex.peacockphotoframe.R;
import valvovex.peacockphotoframe.SplashActivity.MainActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class ShapeSelectActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the storage permission; onRequestPermissionsResult reacts only to this
     * value.
     */
    private static final int MY_REQUEST_CODE = 3;
    private ImageView ic_done;
    private LinearLayout LLmain;
    /**
     * ShapeBitmap holds the masked and trimmed cut-out set by Callactivity. It is null when the
     * shape capture had no opaque pixel.
     */
    public static Bitmap ShapeBitmap,btm;
    private FrameLayout FLshape, FLImage;
    public Uri uri;
    /**
     * Request code attached to the gallery pick intent in openGallery.
     */
    private static final int RE_GALLERY = 4;
    /**
     * Drawable resource id of the shape last tapped in the list; it stays zero until a tap
     * happens.
     */
    public static int frmid;
    public static Bitmap finalShapeBitmapImage;
    ArrayList<ShapeModel> shapeList;
    private ShapeListAdapter photoShapeListAdapter;
    private HorizontalListView HL_Shape;
    private ImageView iv_gallery, iv_shape, iv_ShapeEffact, iv_showimage, fback;
    private LinearLayout llshape, llphoto, llEdit;
    /**
     * When true, the next tap on iv_shape shows the shape list. Because Bind already makes the
     * list visible, the first tap leaves it visible and only flips this flag, so the second tap
     * hides it.
     */
    private Boolean flagForShape = true;
    private Boolean flagForEffact = true;
    private RadioGroup myradiogroup;
    private RadioButton Shaperadio, photoradio;

    private HorizontalScrollView HL_Effact;
    private ImageView ivRotate, iv_edit;
    private int angle = 0;


    private InterstitialAd interstitialAdFB;
    /**
     * Set once a Facebook interstitial is dismissed; after that, onResume no longer schedules the
     * delayed show.
     */
    private boolean fbAdDismissed = false;
    public static boolean fromEdit = false;

    /** admob */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shap);

        // Views must be bound before any of the steps below touch them, or those steps would
        // dereference null fields.
        Bind();


        // The photo from MainActivity fills the lower layer, which later becomes the source of the
        // mask.
        iv_showimage.setImageBitmap(MainActivity.photo);

        setShapeList();

        // Partial alpha lets the photo show through while the shape is positioned. shape_4 is the
        // second list entry and is shown until a list item is tapped.
        iv_ShapeEffact.setAlpha(0.7f);
        iv_ShapeEffact.setImageResource(R.drawable.shape_4);
        llshape.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        // The shape layer starts as the touch target; the radio group can later move the
        // MultiTouchListener to the photo instead.
        iv_ShapeEffact.setOnTouchListener(new MultiTouchListener());
        // The ad must be created before loadAdmobAd, which dereferences mInterstitialAdMob.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
    }



    /**
     * Rotates with a Matrix and filtered sampling. The result takes the rotated bounding box as
     * its size, so turning a 200x100 bitmap by 90 degrees gives 100x200.
     */
    public Bitmap rotateImage(Bitmap src, float degree) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

    }

    /**
     * Fills shapeList, attaches the adapter, and on each item tap records the shape's frame id in
     * frmid and shows that drawable in the overlay.
     */
    private void setShapeList() {
        setArraylistForShape();
        photoShapeListAdapter = new ShapeListAdapter(this, shapeList);
        HL_Shape.setAdapter(photoShapeListAdapter);
        HL_Shape.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                photoShapeListAdapter.notifyDataSetChanged();
                frmid = shapeList.get(position).getFrmId();
                iv_ShapeEffact.setImageResource(frmid);

            }
        });
    }

    /**
     * Each ShapeModel receives the same drawable for both arguments. The order of the add calls
     * sets each shape's list position.
     */
    private void setArraylistForShape() {
        shapeList = new ArrayList<>();
        shapeList.add(new ShapeModel(R.drawable.shape_3, R.drawable.shape_3));
        shapeList.add(new ShapeModel(R.drawable.shape_4, R.drawable.shape_4));
        shapeList.add(new ShapeModel(R.drawable.shape_14, R.drawable.shape_14));
        shapeList.add(new ShapeModel(R.drawable.shape_15, R.drawable.shape_15));
        shapeList.add(new ShapeModel(R.drawable.shape_25, R.drawable.shape_25));
        shapeList.add(new ShapeModel(R.drawable.shape_27, R.drawable.shape_27));
        shapeList.add(new ShapeModel(R.drawable.shape_32, R.drawable.shape_32));
        shapeList.add(new ShapeModel(R.drawable.shape_33, R.drawable.shape_33));
        shapeList.add(new ShapeModel(R.drawable.shape_36, R.drawable.shape_36));
        shapeList.add(new ShapeModel(R.drawable.shape_38, R.drawable.shape_38));
        shapeList.add(new ShapeModel(R.drawable.shape_39, R.drawable.shape_39));
        shapeList.add(new ShapeModel(R.drawable.shape_45, R.drawable.shape_45));
        shapeList.add(new ShapeModel(R.drawable.shape_47, R.drawable.shape_47));
    }

    /**
     * Registers this activity as click handler for llshape, fback, iv_shape and ic_done, and wires
     * the radio group.
     */
    private void Bind() {
        llshape = findViewById(R.id.llshape);
        llshape.setOnClickListener(this);
        LLmain = findViewById(R.id.LLmain);
        fback = findViewById(R.id.fback);
        fback.setOnClickListener(this);
        iv_shape = findViewById(R.id.iv_shape);
        iv_shape.setOnClickListener(this);
        HL_Shape = findViewById(R.id.HL_Shape);
        iv_ShapeEffact = findViewById(R.id.iv_ShapeEffact);
        iv_showimage = findViewById(R.id.iv_showimage);
        ic_done = findViewById(R.id.ic_done);

        ic_done.setOnClickListener(this);
        FLshape = findViewById(R.id.FLshape);
        FLImage = findViewById(R.id.FLImage);
        HL_Shape.setVisibility(View.VISIBLE);
        llEdit = findViewById(R.id.llEdit);
        HL_Effact = findViewById(R.id.HL_Effact);


        myradiogroup = findViewById(R.id.myradiogrup);
        photoradio = findViewById(R.id.photoradio);
        Shaperadio = findViewById(R.id.Shaperadio);
        // Only one layer holds a MultiTouchListener at a time: selecting a radio button clears the
        // listener on the other layer, so a drag moves either the photo or the shape, not both.
        myradiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (i == R.id.photoradio) {
                    iv_ShapeEffact.setOnTouchListener(null);
                    iv_showimage.setOnTouchListener(new MultiTouchListener());
                } else if (i == R.id.Shaperadio) {
                    iv_showimage.setOnTouchListener(null);
                    iv_ShapeEffact.setOnTouchListener(new MultiTouchListener());
                }
            }
        });

    }

    /**
     * Copies the view's drawing cache into a mutable ARGB_8888 bitmap. The copy stays valid after
     * the cache is disabled, and it is returned untrimmed.
     */
    private Bitmap viewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bmp.setConfig(Bitmap.Config.ARGB_8888);
        }
        view.setDrawingCacheEnabled(false);

        int height = bmp.getHeight();
        int width = bmp.getWidth();
        int left = width;
        int right = width;
        int top = height;
        // Starting at the full width and height, a view with no opaque pixel logs these starting
        // values unchanged.
        int bottom = height;

        // bounds of the non-transparent area, only logged
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int pixel = bmp.getPixel(i, j);
                if (pixel != Color.TRANSPARENT) {
                    if (i < left) left = i;
                    // right and bottom are distances from the far edge rather than coordinates.
                    // With width 100, an opaque pixel at column 79 gives right = 21, and the
                    // smallest such distance is kept.
                    if (width - i < right) right = width - i;
                    if (j < top) top = j;
                    if (height - j < bottom) bottom = height - j;
                }
            }
        }
        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        return bmp;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fback:
                fback.setBackgroundResource(R.drawable.ovel);

                onBackPressed();

                break;

            // Hides the shape list and starts the cut-out task. It then attempts the AdMob
            // interstitial straight away, without waiting for the task.
            case R.id.ic_done:
                HL_Shape.setVisibility(View.GONE);
                ic_done.setBackgroundResource(R.drawable.ovel);
                llshape.setBackgroundColor(getResources().getColor(R.color.white));
                new ShowDialog(this).execute();
                showAdmobInterstitial();
                break;

            // Toggles the shape list and the llshape highlight on alternate taps. Both branches
            // also hide HL_Effact and reset the llEdit highlight.
            case R.id.iv_shape:
                if (flagForShape) {
                    llshape.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    llEdit.setBackgroundColor(getResources().getColor(R.color.white));
                    HL_Shape.setVisibility(View.VISIBLE);
                    HL_Effact.setVisibility(View.GONE);
                    flagForShape = false;
                } else {
                    llEdit.setBackgroundColor(getResources().getColor(R.color.white));
                    llshape.setBackgroundColor(getResources().getColor(R.color.white));
                    HL_Shape.setVisibility(View.GONE);
                    HL_Effact.setVisibility(View.GONE);
                    flagForShape = true;
                }
                break;


            default:
                break;
        }
    }

    /**
     * Opens the system picker for external images; the choice returns with the RE_GALLERY request
     * code.
     */
    private void openGallery() {

        Intent selectImageIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(selectImageIntent, RE_GALLERY);

    }


    /**
     * Scans every pixel row by row, reading alpha from the top byte of the ARGB int, and keeps the
     * smallest and largest x and y of any non-zero alpha. For example, opaque pixels only in x
     * 10..19 and y 5..8 give a 10x4 crop starting at (10, 5).
     */
    Bitmap trimBitmap(Bitmap bitmap) {

        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        int maxX = -1, maxY = -1;

        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int alpha = (bitmap.getPixel(x, y) >> 24) & 255;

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

        // With no opaque pixel, maxX stays at -1, which is below minX, so null is returned instead
        // of a crop.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }



    /**
     * Scales source to the mask's size, then draws the mask over it in DST_IN mode. That mode
     * keeps the source's colours weighted by the mask's alpha, so the output matches the mask's
     * dimensions and is transparent wherever the mask is.
     */
    public Bitmap maskBitmap(Bitmap source, Bitmap mask) {

        Bitmap scaledSource = Bitmap.createScaledBitmap(source, mask.getWidth(), mask.getHeight(), true);

        Bitmap resultBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(scaledSource, 0, 0, null);
        mCanvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return resultBitmap;
    }
    /**
     * Reads view drawing caches, so it must run on the UI thread. The photo layer is the source
     * and the shape layer is the mask, and EditActivity starts even if trimming produced null.
     */
    private void Callactivity() {
        ShapeBitmap = maskBitmap(viewBitmap(FLImage),viewBitmap(FLshape));
        ShapeBitmap=trimBitmap(ShapeBitmap);

        startActivity(new Intent(this, EditActivity.class));

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // On a grant, the gallery opens. On a denial, the permission is requested again as long as
        // storage read access is still missing.
        switch (requestCode) {
            case MY_REQUEST_CODE: {
                if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openGallery();
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    String[] permissionsquiries = {Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestPermissions(permissionsquiries, MY_REQUEST_CODE);
                }
            }
            break;
        }
    }

    /**
     * onResume posts runnable with a 4000 ms delay, and a dismissed Facebook ad removes it.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };

    /**
     * Each call builds a new Facebook interstitial from the string-resource placement id and
     * starts loading it. Because onResume calls this, every resume replaces the previous ad
     * object.
     */
    private void loadFBInterstitialAd() {
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // The next ad is loaded and any pending auto-show is cancelled. Setting fbAdDismissed
            // stops onResume from scheduling another timed ad.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                fbAdDismissed = true;
            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the ad only if it has finished loading. If it is still loading when the timer fires,
     * nothing is shown and the timer is not posted again.
     */
    private void showFBInterstitial1() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();

        }
    }

    /**
     * Every resume starts a fresh Facebook load. Until an ad has been dismissed, it also schedules
     * a show attempt four seconds later.
     */
    @Override
    protected void onResume() {
        super.onResume();


        loadFBInterstitialAd();
        if (!fbAdDismissed)
            handler.postDelayed(runnable, 4000);
    }

    /**
     * Runs the cut-out behind a progress dialog that cannot be cancelled. The stored context goes
     * unused, since the dialog is built from the enclosing activity.
     */
    public class ShowDialog extends AsyncTask {

        Context context;
        ProgressDialog progressDialog;

        public ShowDialog(Context context) {

            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ShapeSelectActivity.this);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Cut Your Image");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Posts Callactivity to the UI thread and returns null at once, so onPostExecute follows
         * without waiting for the capture.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            // Views are captured on the UI thread, before onPostExecute dismisses the dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Callactivity();
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the AdMob interstitial from its ad-unit string resource. Closing an ad triggers a
     * reload, so a later done tap can show a fresh one; the other callbacks only defer to the
     * superclass.
     */
    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(ShapeSelectActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
                super.onAdClosed();
            }
        });
        return interstitialAd;
    }

    /**
     * Needs mInterstitialAdMob to be set first, which onCreate does just before the first call.
     */
    private void loadAdmobAd() {

        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());

    }

    /**
     * When no ad has loaded yet, the done tap goes ahead without one.
     */
    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
