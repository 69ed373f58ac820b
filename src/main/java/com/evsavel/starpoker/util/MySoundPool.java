/*
 * Loads a fixed set of raw audio clips into one SoundPool and plays them at a clamped volume. The
 * Sound enum pairs each clip with a numeric index and a raw resource. load must run before play,
 * because it stores the SoundPool-assigned id in each enum constant, and play skips constants
 * whose id is still 0. Since those ids live in the enum constants, every instance of this class
 * shares them. Playback is suppressed while the app is in the background except for one sound id,
 * and a static helper maps GIF drawable ids to sounds.
 */
package com.evsavel.starpoker.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.yswl.ypk.R;

/**
 * 声音管理类
 */
public class MySoundPool {

    private SoundPool sp;
    private Context con;


    public enum Sound {
        YourTurn(0, R.raw.alarm_active),
        AllIn(1, R.raw.all_in),
        Ante(2, R.raw.bet),
        Board(3, R.raw.board),
        Check(4, R.raw.check),
        ChipMove(5, R.raw.chip),
        Click(6, R.raw.click),
        Fold(7, R.raw.fold),
        Oh(8, R.raw.oh),
        Start(9, R.raw.start),
        Flop(10, R.raw.flop),
        TimeOutWarning(11, R.raw.time_out_warning),
        Cheers(12, R.raw.cheers),
        Fantasy(13, R.raw.fantasy),
        CtrlChip(14, R.raw.ctrl_chip),
        GodGambler(15, R.raw.music_god_gambler),


        PineEnterFantasy(16, R.raw.pine_enter_fantasy),
        PineWin(17, R.raw.pine_win),
        PinLose(18, R.raw.pine_lose),
        PinCrash(19, R.raw.pine_crash),

        SoundCannon(20, R.raw.sound_cannon),
        SoundBeer(21, R.raw.sound_beer),
        SoundCock(22, R.raw.sound_cock),
        SoundKiss(23, R.raw.sound_kiss),
        SoundRose(24, R.raw.sound_rose),
        SoundShit(25, R.raw.sound_shit),
        SoundThanks(26, R.raw.sound_thanks),
        SoundGodGambler(27, R.raw.sound_godgambler),

        SoundFishTouch(28, R.raw.sound_fish_touch),
        SoundGood(29, R.raw.sound_good),
        SoundFastOut(30, R.raw.sound_fast_out),
        SoundUCannot(31, R.raw.sound_u_cannot)
        ;


        /**
         * Lookup key for getSound and the int overload of play; runs from 0 to 31 in declaration
         * order.
         */
        private int index;
        private int resId;
        /**
         * SoundPool id written by load; 0 means not loaded, and every MySoundPool instance sees
         * the last value set.
         */
        private int soundId = 0;

        Sound(int index, int resId) {
            this.index = index;
            this.resId = resId;
        }


        public int getIndex() {
            return index;
        }


        public int getResId() {
            return resId;
        }

        public void setSoundId(int soundId) {
            this.soundId = soundId;
        }

        public int getSoundId() {
            return soundId;
        }

        /**
         * Linear scan that returns null for an index no constant has, such as 32.
         */
        public static Sound getSound(int index) {
            for (Sound s : Sound.values()) {
                if (s.getIndex() == index) {
                    return s;
                }
            }
            return null;
        }


    }

    private float volume;
    /**
     * Scales volume at play time; the product is clamped, not each factor.
     */
    private float volumeMultiplier = 1;


    public MySoundPool(Context con, float volume) {
        this.con = con;
        this.volume = volume;
        // Max streams equals the number of sounds, 32, so every clip can sound at once; source
        // quality 0 is the usual default.
        sp = new SoundPool(Sound.values().length, AudioManager.STREAM_MUSIC, 0);
    }


    public void load() {
        for (Sound s : Sound.values()) {
            // SoundPool loads in the background, so an id can be stored here before its sample is
            // ready to play.
            s.setSoundId(sp.load(con, s.getResId(), 1));
        }
    }

    public void play(Sound s) {
        float vol = getVolumeWithMultiplier();
        // A clamped volume of exactly 0, from a volume of 0 or a non-positive multiplier, skips
        // playback.
        if (vol == 0) {
            return;
        }

        // 该音效在后台时也会播放
        if (s.getSoundId() != 0) {
            // A sound whose SoundPool id equals 15 plays even while the app is in the background;
            // every other sound plays only in the foreground.
            if ((s.getSoundId() == 15) || !AppUtils.isBackground(con)) {
                // Equal left and right volume, priority 1, no loop, normal rate.
                sp.play(s.getSoundId(), vol, vol, 1, 0, 1);
            }
        }
    }

    /**
     * 用来传递sound的index
     */
    @Deprecated
    public void play(int s) {
        // An index matching no constant plays nothing.
        for (Sound st : Sound.values()) {
            if (st.getIndex() == s) {
                play(st);
                break;
            }
        }
    }

    public void release() {
        // Ids stay stored in the enum after release, so a new instance must call load again before
        // playing.
        sp.release();
    }


    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setVolumeMultiplier(float multiplier) {
        this.volumeMultiplier = multiplier;
    }

    private float getVolumeWithMultiplier() {
        // For example 0.8 × 1.5 = 1.2 is clamped to 1, and 0.5 × −1 = −0.5 is clamped to 0, so
        // play returns early.
        float vol = volume * volumeMultiplier;
        vol = Math.max(0, vol);
        vol = Math.min(1, vol);
        return vol;
    }
    /**
     * Maps drawable resource ids to sounds. Any other id plays nothing, and player is dereferenced
     * only when a match is found.
     */
    public static void playSound(MySoundPool player, int resid) {
        if (resid == R.drawable.gif_cannon) {
            player.play(Sound.SoundCannon);
        } else if (resid == R.drawable.gif_rose) {
            player.play(Sound.SoundRose);
        } else if (resid == R.drawable.gif_beer) {
            player.play(Sound.SoundBeer);
        } else if (resid == R.drawable.gif_shit) {
            player.play(Sound.SoundShit);
        } else if (resid == R.drawable.gif_kiss) {
            player.play(Sound.SoundKiss);
        } else if (resid == R.drawable.gif_chicken) {
            player.play(Sound.SoundCock);
        } else if (resid == R.drawable.gif_thanks) {
            player.play(Sound.SoundThanks);
        } else if (resid == R.drawable.gif_godgambler) {
            player.play(Sound.SoundGodGambler);
        } else if (resid == R.drawable.gif_fish_touch) {
            player.play(Sound.SoundFishTouch);
        } else if (resid == R.drawable.gif_good) {
            player.play(Sound.SoundGood);
        } else if (resid == R.drawable.gif_despise) {
            player.play(Sound.SoundUCannot);
        } else if (resid == R.drawable.gif_milk) {
            player.play(Sound.SoundFastOut);
        }
    }
}
