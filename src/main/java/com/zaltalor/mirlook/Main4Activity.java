package com.zaltalor.mirlook;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The results: the winner's and the loser's pictures that youAreTheFairest left, each with its
 * score, and the way on to Details.
 */
public class Main4Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setWindowAnimations(-1);//to remove the useless animation when an activity is finished

        // youAreTheFairest made the higher score the winner.
        int winnerScore = Math.max(BeautyRatio.Beauty_Scale2, BeautyRatio2.Beauty_Scale3);
        int loserScore = Math.min(BeautyRatio.Beauty_Scale2, BeautyRatio2.Beauty_Scale3);
        ((ImageView) findViewById(R.id.winnerImage)).setImageBitmap(youAreTheFairest.bitmapWinner);
        ((ImageView) findViewById(R.id.loserImage)).setImageBitmap(youAreTheFairest.bitmapLoser);
        ((TextView) findViewById(R.id.winnerScoreText)).setText(getResources().getString(R.string.winner_score, winnerScore));
        ((TextView) findViewById(R.id.loserScoreText)).setText(getResources().getString(R.string.loser_score, loserScore));
    }

    public void detailsClick(View view) {
        startActivity(new Intent(getApplicationContext(), Details.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
}
