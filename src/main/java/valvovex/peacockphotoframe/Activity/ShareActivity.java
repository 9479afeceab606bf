/*
 * Shows the picture that the edit screen left in EditActivity.bmpFinalSave, and on the share
 * button sends it as image/jpeg through the system chooser. The stream is Glob.testUri when set,
 * else a file uri built from Glob._url, so Glob._url must be set whenever testUri is null.
 */
package valvovex.peacockphotoframe.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import valvovex.peacockphotoframe.Model.Glob;
import valvovex.peacockphotoframe.R;

import java.io.File;

/** Shows the saved picture and shares it. */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.iv_final)).setImageBitmap(EditActivity.bmpFinalSave);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The media store's uri once the scan has given it, else the file itself.
                Uri uri = Glob.testUri != null ? Glob.testUri : Uri.fromFile(new File(Glob._url));
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser shows the app list each time and carries this send intent inside it.
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
