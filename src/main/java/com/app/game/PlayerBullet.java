/*
 * Holds one reusable player bullet: its size, speed, bitmap and hit box. PlaneBgView places it
 * when fired and moves it up by speed on each running frame. It starts idle.
 */
package com.app.game;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Random;

public final class PlayerBullet {

    static final Random random = new Random();
    /**
     * 飞机子弹的大小
     */
    float width;
    float height;
    float x;
    float y;
    float speed;

    Bitmap bitmap;
    /**
     * 为true时子弹空闲，可再次发射
     */
    boolean inactive;
    int screenWidth;
    int screenHeight;
    boolean largeScreen;
    RectF bounds;

    public PlayerBullet(int screenWidth, int screenHeight,Bitmap bitmap) {
        bounds = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.bitmap = bitmap;

        if (this.screenWidth >= 1000 || this.screenHeight >= 1000) {
            largeScreen = true;
        }
        // 子弹宽度为屏幕宽度（横屏时为屏幕高度）的二十分之一，高度按图片长宽比确定
        int bitWidth = this.bitmap.getWidth();
        int bitHeight = this.bitmap.getHeight();
        width = this.screenWidth / 20;
        // On a 720 px-wide portrait screen, width is 36. An 18x40 bitmap then gives 18/36 = 0.5,
        // so height is 40 / 0.5 = 80.
        height = bitHeight / (bitWidth / width);

        if (this.screenWidth > this.screenHeight) {
            width = this.screenHeight / 20;
            height = bitHeight / (bitWidth / width);
        }

        // Speed in px per frame: 80 / 5 = 16, or about 22.9 on large screens.
        speed = height / 5.0F;
        if (largeScreen) {
            speed = height / 3.5F;
        }
        inactive = true;
    }
}
