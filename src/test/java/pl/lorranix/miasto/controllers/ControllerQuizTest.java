package pl.lorranix.miasto.controllers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import pl.lorranix.miasto.AppHost;
import pl.lorranix.miasto.R;
import pl.lorranix.miasto.activities.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ControllerQuizTest {

    @Test
    public void quizFromDrawerScoresAnswersAndSendsTheScoreByEmail() throws Exception {
        MainActivity main = AppHost.mainScreen();
        openQuiz(main);
        answer(main, "Cztery");
        // a trip to the home screen on question 2: the quiz goes on there, with the first answer kept
        AppHost.leaveAndReturn(main);
        assertEquals("2/2", text(main, R.id.exhibition_number));
        answer(main, "Z drewna");

        assertEquals("1 / 2", text(main, R.id.scoreTV));
        // 50 % reaches the second threshold (procodp2=50), not the third (100)
        assertEquals("Nieźle!", text(main, R.id.quiz_text));

        main.findViewById(R.id.quiz_send_score).performClick();
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"quiz@city-guide.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Quiz: Quiz o ratuszu", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My score: 1 of 2", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void allRightReachesTheTopTextAndRunningOutOfTimeEndsTheQuiz() throws Exception {
        MainActivity main = AppHost.mainScreen();
        openQuiz(main);
        AppHost.leaveAndReturn(main);
        assertEquals("1/2", text(main, R.id.exhibition_number));
        answer(main, "Cztery");
        // question 2 marks its right answer with 1/0 flags
        answer(main, "Z kamienia");
        assertEquals("2 / 2", text(main, R.id.scoreTV));
        assertEquals("Znakomicie!", text(main, R.id.quiz_text));

        // again from the intro: a right answer with a wrong one also ticked counts wrong, then the 60 s run out
        main.onBackPressed();
        AppHost.pumpUntil(() -> main.findViewById(R.id.quiz_intro_start) != null, 10000);
        // the clock goes on only as the test says (not with each frame of the timer bar's animation)
        ShadowChoreographer.setPaused(true);
        main.findViewById(R.id.quiz_intro_start).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Jeden"), 10000));
        tap(main, "Jeden");
        answer(main, "Cztery");
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Z kamienia"), 5000));
        // half the 60 s limit, a tenth of a second at a time: the timer bar is about half full
        for (int tenths = 0; tenths < 300; tenths++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ProgressBar timerBar = main.findViewById(R.id.progress);
        assertEquals(0.5, timerBar.getProgress() / (double) timerBar.getMax(), 0.05);
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(AppHost.pumpUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog timeUp = ShadowDialog.getLatestDialog();
        assertEquals("Time is up", AppHost.texts(timeUp.getWindow().getDecorView()).get(0));
        ((AlertDialog) timeUp).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.scoreTV) != null, 10000));
        assertEquals("0 / 2", text(main, R.id.scoreTV));
        assertEquals("Spróbuj jeszcze raz.", text(main, R.id.quiz_text));
    }

    /** Drawer item Quiz, the quiz's row, then Start on its intro. */
    private static void openQuiz(MainActivity main) {
        main.findViewById(R.id.left_drawer_item_quiz).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Quiz o ratuszu"), 10000));
        ((RecyclerView) main.findViewById(R.id.listView)).getChildAt(0).performClick();
        assertTrue(AppHost.pumpUntil(() -> main.findViewById(R.id.quiz_intro_start) != null, 10000));
        main.findViewById(R.id.quiz_intro_start).performClick();
        assertTrue(AppHost.pumpUntil(() -> AppHost.shows(main, "Jeden"), 10000));
        assertEquals("1/2", text(main, R.id.exhibition_number));
    }

    /** Ticks the answer and presses the button below (Next, or Finish on the last question). */
    private static void answer(MainActivity main, String answer) {
        tap(main, answer);
        View next = main.findViewById(R.id.quiz_next);
        assertTrue(AppHost.pumpUntil(() -> next.getVisibility() == View.VISIBLE, 5000));
        next.performClick();
    }

    private static void tap(MainActivity main, String text) {
        find(main.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
