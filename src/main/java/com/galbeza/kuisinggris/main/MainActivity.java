/*
 * Builds the main menu by giving each of the five game buttons a listener that starts that game's
 * wait activity with a fade transition.
 */
package com.galbeza.kuisinggris.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galbeza.kuisinggris.games.a_pilgan.A_WaitActivity;
import com.galbeza.kuisinggris.games.b_essay.B_WaitActivity;
import com.galbeza.kuisinggris.games.c_translate.C_WaitActivity;
import com.galbeza.kuisinggris.games.d_acakkata.D_WaitActivity;
import com.galbeza.kuisinggris.games.e_gambar_berkata.E_WaitActivity;

/**
 * Main menu: one button per game, each opening that game's wait screen.
 */
public class MainActivity extends Activity {
    public Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        openOnClick(R.id.pilganButton, A_WaitActivity.class);
        openOnClick(R.id.essayButton, B_WaitActivity.class);
        openOnClick(R.id.translateButton, C_WaitActivity.class);
        openOnClick(R.id.acakKataButton, D_WaitActivity.class);
        openOnClick(R.id.gambarBerkataButton, E_WaitActivity.class);
    }

    /**
     * Looks up the button and captures the target activity class in its listener. The menu is not
     * finished on a click, so it stays on the back stack beneath the wait screen.
     */
    private void openOnClick(int buttonId, final Class<? extends Activity> waitActivity) {
        Button button = findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The public intent field is overwritten on each click and only holds the most
                // recent launch.
                intent = new Intent(MainActivity.this, waitActivity);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
