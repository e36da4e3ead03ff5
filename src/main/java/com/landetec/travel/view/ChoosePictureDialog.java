/*
 * Offers three buttons: close, pick an image from the gallery, or take a photo. Both picture paths
 * dismiss the dialog and start an activity for result on the owning Activity. The result therefore
 * arrives in that Activity's onActivityResult, told apart by request code 1 for the gallery and 0
 * for the camera.
 */
package com.landetec.travel.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.landetec.travel.R;

import java.io.File;

public class ChoosePictureDialog extends Dialog implements View.OnClickListener {

    private Button dialog_dismiss, dialog_tack_pic, dialog_choose_album;
    private Activity activity;

    public ChoosePictureDialog(Activity context, int theme) {
        super(context, theme);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_picture);

        dialog_dismiss = (Button) findViewById(R.id.dialog_dismiss);
        dialog_tack_pic = (Button) findViewById(R.id.dialog_tack_pic);
        dialog_choose_album = (Button) findViewById(R.id.dialog_choose_album);

        dialog_dismiss.setOnClickListener(this);
        dialog_tack_pic.setOnClickListener(this);
        dialog_choose_album.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_dismiss:
                dismiss();
                break;
            case R.id.dialog_choose_album:
                dismiss();
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                activity.startActivityForResult(openAlbumIntent, 1);
                break;

            case R.id.dialog_tack_pic:
                dismiss();
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String fileName = "image.jpg";
                // The camera is told to write its output to image.jpg at the root of external
                // storage, so every capture targets this same path.
                Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                openCameraIntent.putExtra("return-data", false);

                activity.startActivityForResult(openCameraIntent, 0);
                break;
        }
    }

}
