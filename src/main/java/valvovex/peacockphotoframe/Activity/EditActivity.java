/*
 * Builds a photo-editing screen that stacks the shaped photo, an optional frame from assets,
 * stickers and text images inside one FrameLayout, then flattens that layout into a JPEG. The
 * photo comes from ShapeSelectActivity.ShapeBitmap; it can be moved by touch, tinted by the effect
 * thumbnails, and lightened or darkened by the seek bar through setBrightness. Stickers and text
 * both become StickerImageView children with random non-negative ids kept in stickerviewId, and
 * removeBorder walks that list to hide their controls. Saving hides those controls, draws
 * mainframe into a bitmap, writes it to external storage and opens ShareActivity, passing results
 * through static fields here and in Glob.
 */
package valvovex.peacockphotoframe.Activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import valvovex.peacockphotoframe.Adapter.DemoStickerView;
import valvovex.peacockphotoframe.Adapter.FrameAdapter;
import valvovex.peacockphotoframe.Adapter.StickerAdapter;
import valvovex.peacockphotoframe.Adapter.StickerImageView;
import valvovex.peacockphotoframe.Model.Effects;
import valvovex.peacockphotoframe.Model.Glob;
import valvovex.peacockphotoframe.Model.MyBounceInterpolator;
import valvovex.peacockphotoframe.MyTouch.MyTouch.HorizontalListView;
import valvovex.peacockphotoframe.MyTouch.MyTouch.MultiTouchListener;
import valvovex.peacockphotoframe.R;
import valvovex.peacockphotoframe.SplashActivity.MainActivity;
import valvovex.peacockphotoframe.Text.TextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for a gallery pick; onActivityResult checks it before anything else.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static final int REQ_TEXT = 2;
    ArrayList<String> FrameList;
    /**
     * Set only by the gallery-pick branch of onActivityResult.
     */
    private static Bitmap photo;
    ImageView imgfame, imgeffect, imgfmr, imgsave, imgtext, imgstick, imgglry,
            effect1, effect2, effect3, effect4, effect5, effect6, effect7, effect8, effect9, effect10, effect11, effect12;
    Button button;
    Animation anieffect, animseq, anistic;
    HorizontalListView hlframe, hlstick;
    HorizontalScrollView hleffect;
    SeekBar seekbar;
    ArrayList<Integer> sticker1 = new ArrayList<Integer>();
    /**
     * Ids of every sticker and text view added to mainframe, in the order they were added;
     * removeBorder finds the views again through these ids.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<Integer>();
    /**
     * btmframe holds the last frame decoded from assets. bmpFinalSave holds the flattened
     * snapshot, which is assigned just before ShareActivity is started.
     */
    public static Bitmap btmframe, bmpFinalSave;
    private StickerImageView sticker;
    private int stickerid;
    private int view_id;
    FrameLayout mainframe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // The fullscreen flag is set after the layout is inflated and before any view is bound.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Bind passes sticker1 to the sticker adapter while the list is still empty; SetSticker
        // fills that same list object right after.
        Bind();
        SetSticker();

    }

    private void Bind() {
        imgeffect = findViewById(R.id.imgeffect);
        imgeffect.setOnClickListener(this);
        mainframe = findViewById(R.id.mainframe);
        hleffect = findViewById(R.id.hleffect);
        imgsave = findViewById(R.id.imgsave);
        imgsave.setOnClickListener(this);
        imgtext = findViewById(R.id.imgtext);
        imgtext.setOnClickListener(this);
        hlstick = findViewById(R.id.hlstick);

        imgglry = findViewById(R.id.imgglry);
        // Dragging and pinching move only the photo view; the frame view above it takes no touch
        // listener here.
        imgglry.setOnTouchListener(new MultiTouchListener());
        imgglry.setImageBitmap(ShapeSelectActivity.ShapeBitmap);
        imgfmr = findViewById(R.id.imgfmr);

        button = findViewById(R.id.button);
        button.setOnClickListener(this);

        imgfame = findViewById(R.id.imgfame);
        imgstick = findViewById(R.id.imgstick);


        imgstick.setOnClickListener(this);
        imgfame.setOnClickListener(this);
        animseq = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        //Effects

        effect1 = findViewById(R.id.effect1);
        effect1.setOnClickListener(this);
        effect2 = findViewById(R.id.effect2);
        effect2.setOnClickListener(this);
        effect3 = findViewById(R.id.effect3);
        effect3.setOnClickListener(this);
        effect4 = findViewById(R.id.effect4);
        effect4.setOnClickListener(this);
        effect5 = findViewById(R.id.effect5);
        effect5.setOnClickListener(this);
        effect6 = findViewById(R.id.effect6);
        effect6.setOnClickListener(this);
        effect7 = findViewById(R.id.effect7);
        effect7.setOnClickListener(this);
        effect8 = findViewById(R.id.effect8);
        effect8.setOnClickListener(this);
        effect9 = findViewById(R.id.effect9);
        effect9.setOnClickListener(this);
        effect10 = findViewById(R.id.effect10);
        effect10.setOnClickListener(this);
        effect11 = findViewById(R.id.effect11);
        effect11.setOnClickListener(this);
        effect12 = findViewById(R.id.effect12);
        effect12.setOnClickListener(this);

        // Each thumbnail previews the effect that its click case in onClick applies to the photo.
        // The effect numbers skip 4, 5, 12 and 13, so when a thumbnail is added or moved, this
        // list and the switch in onClick must be changed together.
        Effects.applyEffectNone(effect1);
        Effects.applyEffect1(effect2);
        Effects.applyEffect2(effect3);
        Effects.applyEffect3(effect4);
        Effects.applyEffect6(effect5);
        Effects.applyEffect7(effect6);
        Effects.applyEffect8(effect7);
        Effects.applyEffect9(effect8);
        Effects.applyEffect10(effect9);
        Effects.applyEffect11(effect10);

        Effects.applyEffect14(effect11);
        Effects.applyEffect15(effect12);



        seekbar = findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each seek-bar move replaces the photo's colour filter. Brightness therefore does
                // not stack with itself, but it does overwrite any filter an effect set through
                // setColorFilter.
                imgglry.setColorFilter(setBrightness(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // ADD Frames

        Listfame("frames");

        hlframe = findViewById(R.id.hlframe);
        FrameAdapter frameAdapter = new FrameAdapter(FrameList, EditActivity.this);

        hlframe.setAdapter(frameAdapter);

        hlframe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AssetManager assetManager = getAssets();
                // The list entries are already "frames/<name>" paths, so they open directly;
                // try-with-resources closes the stream even if decoding throws.
                try (InputStream frame = assetManager.open(FrameList.get(position))) {

                    // When the asset is not a decodable image, decodeStream returns null, and
                    // setting null clears the frame view.
                    btmframe = BitmapFactory.decodeStream(frame);
                    imgfmr.setImageBitmap(btmframe);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        final StickerAdapter SAdapter = new StickerAdapter(this, sticker1);

        hlstick.setAdapter(SAdapter);
        hlstick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every tap on the strip creates a new sticker view, so tapping the same item
                // twice adds two independent stickers.
                sticker = new StickerImageView(EditActivity.this, onTouchSticker);
                stickerid = sticker1.get(position);
                sticker.setImageResource(stickerid);

                Random r = new Random();
                // Random ids stand in for view ids so removeBorder can look each sticker up again
                // later.
                view_id = r.nextInt();
                if (view_id < 0) {
                    // This negates a negative id, for example -5 - (-5 * 2) = -5 + 10 = 5.
                    view_id = view_id - view_id * 2;
                }

                sticker.setId(view_id);
                stickerviewId.add(view_id);
                // Tapping a sticker shows its controls again after removeBorder has hidden them.
                sticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((StickerImageView) v).setControlItemsHidden(false);
                    }
                });

                mainframe.addView(sticker);
            }

        });
    }

    /**
     * Treats 100 as neutral. At or above 100, a white overlay gets alpha (progress - 100) * 255 /
     * 100; for example 150 gives 50 * 255 / 100 = 127. Below 100, black is drawn with SRC_ATOP at
     * alpha (100 - progress) * 255 / 100, so 40 gives 60 * 255 / 100 = 153 and 0 gives 255. Alpha
     * stays within 0..255 only for progress from 0 to 200.
     */
    public static PorterDuffColorFilter setBrightness(int progress) {

        if (progress >= 100) {
            int value = (progress - 100) * 255 / 100;
            return new PorterDuffColorFilter(Color.argb(value, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        } else {
            int value = (100 - progress) * 255 / 100;
            // SRC_ATOP limits the darkening to the photo's opaque pixels, while the SRC_OVER white
            // above also covers transparent areas.
            return new PorterDuffColorFilter(Color.argb(value, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }

    }


    /**
     * Collects every entry of the named asset folder, prefixed with the folder path, into a fresh
     * FrameList. It does not filter by file type, and an IOException leaves the list empty or
     * partly filled.
     */
    private void Listfame(String frames) {
        FrameList = new ArrayList<String>();
        FrameList.clear();
        Resources res = getResources();
        AssetManager am = res.getAssets();
        try {
            String fileList[] = am.list(frames);
            if (fileList != null)
                for (int i = 0; i < fileList.length; i++)
                    FrameList.add(frames + "/" + fileList[i]);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Handed to every StickerImageView that is created; touching any one sticker hides the
     * controls on all stickers and text views.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };

    /**
     * Hides the controls of every recorded sticker still found under mainframe. The instanceof
     * check skips ids that no longer match a StickerImageView, including a null lookup.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {

            View view = mainframe.findViewById(stickerviewId.get(i));
            if (view instanceof StickerImageView)
                ((StickerImageView) view).setControlItemsHidden(true);

        }
    }

    @Override
    public void onClick(View v) {

        // Each panel button shows its own tool and hides the others; imgtext and imgsave hide the
        // seek bar and sticker strip but leave the frame strip unchanged.
        switch (v.getId()) {


            case R.id.imgeffect:
                seekbar.setVisibility(View.VISIBLE);
                hlstick.setVisibility(View.GONE);
                hlframe.setVisibility(View.GONE);
                break;

            case R.id.imgstick:
                hlframe.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                hlstick.setVisibility(View.VISIBLE);
                break;
            case R.id.imgfame:
                hlframe.setVisibility(View.VISIBLE);
                hlframe.startAnimation(animseq);
                animseq.setFillAfter(false);
                hlframe.setClickable(false);
                hlstick.setVisibility(View.GONE);
                seekbar.setVisibility(View.GONE);
                break;


            case R.id.imgtext:
                // Hides sticker controls before the text screen opens; its result is added in
                // onActivityResult through addtext.
                removeBorder();
                seekbar.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);
                startActivityForResult(new Intent(EditActivity.this, TextActivity.class), REQ_TEXT);
                break;

            case R.id.imgsave:
                // Controls must be hidden before getbitmap draws mainframe, or they would appear
                // in the saved image.
                removeBorder();
                seekbar.setVisibility(View.GONE);
                hlstick.setVisibility(View.GONE);
                // The snapshot covers everything inside mainframe, so it holds photo, frame,
                // stickers and text at screen size.
                bmpFinalSave = getbitmap(mainframe);
                if (saveImage(bmpFinalSave)) {
                    startActivity(new Intent(EditActivity.this, ShareActivity.class));
                } else {
                    Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
                }
                break;


            //Effects Events

            case R.id.effect1:
                Effects.applyEffectNone(imgglry);

                break;
            case R.id.effect2:
                Effects.applyEffect1(imgglry);
                break;
            case R.id.effect3:
                Effects.applyEffect2(imgglry);
                break;
            case R.id.effect4:
                Effects.applyEffect3(imgglry);
                break;
            case R.id.effect5:
                Effects.applyEffect6(imgglry);
                break;
            case R.id.effect6:
                Effects.applyEffect7(imgglry);
                break;
            case R.id.effect7:
                Effects.applyEffect8(imgglry);
                break;
            case R.id.effect8:
                Effects.applyEffect9(imgglry);
                break;
            case R.id.effect9:
                Effects.applyEffect10(imgglry);
                break;
            case R.id.effect10:
                Effects.applyEffect11(imgglry);
                break;
            case R.id.effect11:
                Effects.applyEffect14(imgglry);

                break;
            case R.id.effect12:
                Effects.applyEffect15(imgglry);
                break;


            case R.id.button:

                // The bounce only animates the button; this case changes nothing else.
                final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);
                button.startAnimation(myAnim);

                break;


        }
    }


    /**
     * Draws the view and its children onto a new ARGB_8888 bitmap of the view's current size. The
     * view must already be laid out, because a zero width or height makes Bitmap.createBitmap
     * throw.
     */
    private Bitmap getbitmap(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into Glob.Edit_Folder_name under external
     * storage, named with the pattern yyyyMMdd_HHmmss plus ".jpeg". It returns true once the file
     * is closed and false on any exception, which onClick turns into a toast.
     */
    private boolean saveImage(Bitmap image) {
        Log.v("TAG", "saveImageInCache is called");

        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        // mkdirs returns false when the folder already exists; its result is not checked, and any
        // real failure shows up when the stream opens.
        dir.mkdirs();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String ts = sdf.format(new Date());
        String FileName = ts + ".jpeg";

        File file = new File(dir, FileName);


        // Used only for the log line below.
        String _uri = "file://" + filepath.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + FileName;

        String savedPath = filepath.getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + FileName;
        // Glob._url points at the plain file path at once, while testUri is cleared until the
        // media scanner reports the content Uri.
        Glob._url = savedPath;
        Glob.testUri = null;

        Log.d("cache uri=", _uri);

        try {
            OutputStream output = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();

            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                            savedPath))));

            // The scan runs asynchronously. Its callback later replaces Glob._url and
            // Glob.testUri, so ShareActivity may start while testUri is still null.
            MediaScannerConnection.scanFile(this,
                    new String[]{Glob._url}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, Uri uri) {
                            Glob._url = path;
                            Glob.testUri = uri;

                        }
                    });


            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
                            savedPath))));

            return true;
        } catch (Exception e) {


            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The gallery branch requires RESULT_OK and a non-null intent; a cancelled pick leaves
            // photo unchanged.
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
                Uri selectedImage = data.getData();
                photo = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);

            }

            // REQ_TEXT adds the text only when the text screen hands one back. All exceptions here
            // are swallowed.
            switch (requestCode) {

                case REQ_TEXT:
                    if (resultCode == RESULT_OK)
                        addtext();
                    break;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Builds a movable sticker from the bitmap that TextActivity left in its static
     * finalBitmapText. It gives the sticker a random non-negative id, as the sticker strip does,
     * so removeBorder can find it.
     */
    private void addtext() {

        sticker = new StickerImageView(this, onTouchSticker);
        sticker.setImageBitmap(TextActivity.finalBitmapText);
        Random r = new Random();
        view_id = r.nextInt();
        if (view_id < 0) {
            view_id = view_id - view_id * 2;
        }

        sticker.setId(view_id);
        stickerviewId.add(view_id);
        sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((StickerImageView) v).setControlItemsHidden(false);
            }
        });

        mainframe.addView(sticker);
    }

    /**
     * Drawable ids for the sticker strip, in display order. The list has 25 entries, with
     * emotion13 through emotion19 appearing twice, so each of those shows at two positions.
     */
    private void SetSticker() {
        sticker1.add(R.drawable.emotion2);
        sticker1.add(R.drawable.emotion3);
        sticker1.add(R.drawable.emotion4);
        sticker1.add(R.drawable.emotion5);
        sticker1.add(R.drawable.emotion6);
        sticker1.add(R.drawable.emotion7);
        sticker1.add(R.drawable.emotion8);
        sticker1.add(R.drawable.emotion9);
        sticker1.add(R.drawable.emotion10);
        sticker1.add(R.drawable.emotion11);
        sticker1.add(R.drawable.emotion12);
        sticker1.add(R.drawable.emotion13);
        sticker1.add(R.drawable.emotion14);
        sticker1.add(R.drawable.emotion15);
        sticker1.add(R.drawable.emotion16);
        sticker1.add(R.drawable.emotion17);
        sticker1.add(R.drawable.emotion18);
        sticker1.add(R.drawable.emotion19);
        sticker1.add(R.drawable.emotion13);
        sticker1.add(R.drawable.emotion14);
        sticker1.add(R.drawable.emotion15);
        sticker1.add(R.drawable.emotion16);
        sticker1.add(R.drawable.emotion17);
        sticker1.add(R.drawable.emotion18);
        sticker1.add(R.drawable.emotion19);
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity first; super.onBackPressed then finishes this screen.
        startActivity(new Intent(EditActivity.this, MainActivity.class));
        super.onBackPressed();
    }
}
