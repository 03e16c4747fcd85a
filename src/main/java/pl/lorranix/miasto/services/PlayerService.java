/*
 * Bound service that plays one sound at a time with MediaPlayer on its own background thread. The
 * first onBind starts a HandlerThread, and play, reset and stop post tasks to it. mediaPlayer,
 * lastPath and isFinished therefore change on that thread in posting order, except that reset
 * while unbound clears lastPath directly. isPlaying, getLastPath and isLastPath read those fields
 * from the caller's thread. onUnbind queues a task that releases the player and quits the thread,
 * then drops the handler, so later play and stop calls are ignored until the next bind. Started
 * intents do no work.
 */
package pl.lorranix.miasto.services;

import android.app.IntentService;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

public class PlayerService extends IntentService {

    private PlayerBinder playerBinder = new PlayerBinder(this);
    private Handler playerHandler;
    private MediaPlayer mediaPlayer;
    /**
     * Set by the completion listener; it makes the next play of the same path reload and restart
     * instead of resuming.
     */
    private boolean isFinished;
    /**
     * Path of the loaded track; it is null when nothing is loaded or the last load failed.
     */
    private String lastPath;


    public PlayerService() {
        super("PLAYER_SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Creates the thread only when none is active, e.g. on the first bind or after onUnbind
        // cleared the handler.
        if (playerHandler == null) {
            HandlerThread playerThread = new HandlerThread("PLAYER_THREAD");
            playerThread.start();
            playerHandler = new Handler(playerThread.getLooper());
        }

        return playerBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Posted rather than run here, so it executes after play tasks already queued; myLooper()
        // inside the task is the player thread's looper.
        playerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                Looper.myLooper().quit();
            }
        });

        playerHandler = null;

        return super.onUnbind(intent);
    }

    public static final class PlayerBinder extends Binder {
        private PlayerService playerService;

        private PlayerBinder(PlayerService playerService) {
            this.playerService = playerService;
        }

        public PlayerService getPlayerService() {
            return playerService;
        }
    }

    /**
     * Czy ścieżka jest aktualnie graną ścieżką
     *
     * @return bool
     */
    public boolean isLastPath(String lastPath) {
        // Compares case-insensitively and returns false when nothing is stored; e.g. a stored
        // "/snd/A.mp3" and an argument "/SND/a.MP3" give true.
        return TextUtils.isEmpty(this.lastPath) ? false : lastPath.equalsIgnoreCase(this.lastPath);
    }

    /**
     * Aktualna scieżka/link/plik która jest grana
     */
    public String getLastPath() {
        return lastPath;
    }

    /**
     * Rozpoczyna grę za pomocą MediaPlayer. Dodaje zadanie do kolejki zadań służącej do gry w tle.
     */
    public void play(final String soundPath) {
        if (playerHandler != null)
            playerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // On the first call lastPath is still empty, so the branch below releases this
                    // player and builds another before loading.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        isFinished = false;
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isFinished = true;
                            }
                        });

                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }

                    try {
                        // Reloads when nothing is loaded, when the path differs ignoring case, or
                        // when the track finished; otherwise it resumes the paused player. E.g.
                        // play(p), stop(), play(p) resumes where it paused, while play(p) after
                        // completion starts p again from 0.
                        if (TextUtils.isEmpty(lastPath) || !lastPath.equalsIgnoreCase(soundPath) || isFinished == true) {
                            if (!TextUtils.isEmpty(lastPath)) {
                                mediaPlayer.stop();
                            }
                            mediaPlayer.release();
                            mediaPlayer = null;

                            mediaPlayer = new MediaPlayer();
                            isFinished = false;
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    isFinished = true;
                                }
                            });

                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                            mediaPlayer.setDataSource(soundPath);
                            // prepare() is synchronous and blocks the player thread until the
                            // source is ready, which is why loading runs on that thread.
                            mediaPlayer.prepare();
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();

                            // Recorded only after start succeeds; the catch below clears it, so a
                            // failed path is reloaded on the next call.
                            lastPath = soundPath;
                        } else
                            mediaPlayer.start();

                    } catch (IOException ex) {
                        ex.printStackTrace();
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        lastPath = null;
                    }
                }
            });
    }

    /**
     * Resetuje ostatnie granie
     */
    public void reset() {
        if (playerHandler != null)
            playerHandler.post(() -> {
                // Releases only when a track was loaded. lastPath is cleared on the player thread
                // after any queued tasks, or at once when unbound.
                if (!TextUtils.isEmpty(lastPath) && mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                lastPath = null;
            });
        else
            lastPath = null;
    }

    /**
     * Zatrzymuje granie dźwięku
     */
    public void stop() {
        if (playerHandler != null)
            playerHandler.post(() -> {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
            });
    }

    /**
     * Czy aktualnie jakiś dźwięk lecę w tle
     */
    public boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }
}
