/*
 * Runs the shooter's playfield. init reads the display size, slices the sprite sheets into frame
 * lists and fills pools of 12 enemies, 20 player bullets, 36 enemy bullets and 20 bombs; it must
 * run before anything is drawn. setRunning starts or stops a 5 ms handler post of frameTask and
 * can reset every pool. updateFrame counts its calls to launch enemies, fire both sides' bullets
 * and score player hits. onDraw paints every active sprite and, only while running, moves sprites
 * and retires those that leave the screen. Touches drag the player and pick up gold, and the gold,
 * like the hits, is reported to the PlaneActivity.
 */
package com.app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.cyralio.BitmapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws and animates the shooter. Enemies, bullets and bombs come from fixed pools and are reused.
 * Idle means inactive == true for EnemySprite, BulletSprite and PlayerBullet, and ready == true
 * for BombSprite.
 */
public class PlaneBgView extends View {

    Bitmap playerBulletBitmap;
    ExplosionSprite player;
    PlaneBitmap background;
    CloudSprite clouds;
    Bitmap enemyBulletBitmap;
    Bitmap bgBitmap;
    /**
     * These frame lists are filled by init from sprite sheets, and PlaneActivity.onDestroy
     * recycles and clears them.
     */
    List<Bitmap> effectFrames = new ArrayList<>();
    private List<EnemySprite> enemies = new ArrayList<>();
    List<Bitmap> enemyFrames = new ArrayList<>();
    float density;
    PlaneActivity activity;
    List<Bitmap> goldFrames = new ArrayList<>();
    List<Bitmap> userFrames = new ArrayList<>();
    List<Bitmap> cloudBitmaps = new ArrayList<>();
    /**
     * Frames left for the white freeze wash. freezeAll sets it to freezeDuration and onDraw lowers
     * it by one per draw, so 5 gives five washed frames.
     */
    int freezeFrames;
    /**
     * bulletTimer, enemyTimer and playerBulletTimer count updateFrame calls toward their
     * intervals. Each is zeroed only when something is actually fired or launched.
     */
    private int bulletTimer;
    Rect screenRect;
    private int enemyTimer;
    List<BulletSprite> enemyBullets = new ArrayList<>();
    private int playerBulletTimer;
    private List<PlayerBullet> playerBullets = new ArrayList<>();
    private List<BombSprite> explosions = new ArrayList<>();
    /**
     * When false, onDraw still paints the sprites where they are but moves nothing, and touches
     * are ignored.
     */
    boolean running;
    Random random = new Random();
    int screenWidth;
    /**
     * Number of frames the freeze wash lasts; init lowers it to 3 on large screens.
     */
    int freezeDuration = 5;
    int screenHeight;

    /**
     * Turns on anti-aliasing and bitmap filtering for everything drawn after the background.
     */
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Intervals are measured in updateFrame calls, and a timer fires on the call after it reaches
     * its interval. With enemyInterval 8, the timer climbs from 0 to 8 over eight calls and the
     * ninth launches an enemy. init lowers all three on large screens.
     */
    private int bulletInterval = 28;
    private int enemyInterval = 8;
    private int playerBulletInterval = 5;
    /**
     * Set when either side of the display is 1000 px or more, for example 720x1280.
     */
    boolean largeScreen;

    public PlaneBgView(Context context) {
        super(context);
    }

    public PlaneBgView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * 停止定时重绘
     */
    private void stopFrameTask() {
        // Removes any pending frameTask, so at most one stays queued.
        handler.removeCallbacks(frameTask);
    }

    /**
     * Bound to the looper of the thread that builds the view; frameTask is posted on it.
     */
    final Handler handler = new Handler();
    final Runnable frameTask = new PlaneBgRedrawTask(this);


    /**
     * 下面是绘图更新时分配的动态数据。
     */
    final void updateFrame() {
        // If every enemy is already flying, enemyTimer stays at the interval. The next call that
        // finds an idle enemy launches it at once.
        if (enemyTimer >= enemyInterval) {//发射战机的时间间隔
            for (EnemySprite enemy : enemies) {
                //取出一架空闲的敌机重新放出
                if (enemy.inactive) {
                    enemy.inactive = false;
                    // shots counts this enemy's shots and is capped at 3 in the bullet step.
                    enemy.shots = 0;
                    // nextInt needs a positive bound, so an enemy must be narrower than the
                    // screen. x lands between 0 and screenWidth minus width minus 1.
                    enemy.x = EnemySprite.random.nextInt(enemy.screenWidth - (int) enemy.width);
                    // The enemy starts with its top at the screen's top edge and moves down in
                    // onDraw.
                    enemy.y = 0.0F;
                    enemy.bounds.set(enemy.x, enemy.y, enemy.x + enemy.width, enemy.y + enemy.height);
                    // bulletPath becomes the path of the enemy's bullets in onDraw: 0 straight
                    // down, 1 drifting right, 2 drifting left.
                    enemy.bulletPath = EnemySprite.random.nextInt(3);
                    enemyTimer = 0;
                    break;
                }
            }
        } else {
            enemyTimer++;
        }
        if (bulletTimer >= bulletInterval) {//敌机的子弹发射
            // In one firing round, every flying enemy with fewer than three shots fires one
            // bullet. Resetting bulletTimer inside the loop does not stop the outer loop.
            for (EnemySprite enemy : enemies) {
                if (!enemy.inactive && enemy.shots < 3) {
                    // shots rises even when no idle bullet is found, and such a round still counts
                    // toward the cap of three.
                    enemy.shots++;
                    for (BulletSprite bullet : enemyBullets) {
                        if (bullet.inactive) {
                            // The bullet is centred on the middle of the enemy's bottom edge.
                            float x = enemy.x + enemy.width / 2.0F;
                            float y = enemy.y + enemy.height;
                            bullet.inactive = false;
                            bullet.path = enemy.bulletPath;
                            bullet.x = x - bullet.width / 2.0F;
                            bullet.y = y - bullet.height / 2.0F;
                            bullet.bounds.set(
                                    bullet.x,
                                    bullet.y,
                                    bullet.x + bullet.width,
                                    bullet.y + bullet.height);
                            bulletTimer = 0;
                            break;
                        }
                    }
                }
            }
        } else {
            bulletTimer++;
        }
        // 发射玩家子弹
        if (playerBulletTimer >= playerBulletInterval) {
            for (PlayerBullet bullet : playerBullets) {
                if (bullet.inactive) {

                    // The bullet is centred on the middle of the player's top edge, so it starts
                    // half above the plane.
                    float x = player.x + player.width / 2.0F;
                    float y = player.y;
                    bullet.inactive = false;
                    bullet.x = x - bullet.width / 2.0F;
                    bullet.y = y - bullet.height / 2.0F;
                    bullet.bounds.set(
                            bullet.x,
                            bullet.y,
                            bullet.x + bullet.width,
                            bullet.y + bullet.height);
                    //发射完一颗子弹后就重置定时器，从而控制子弹发射频率
                    playerBulletTimer = 0;
                    break;
                }
            }
        } else {
            playerBulletTimer++;
        }

        //玩家子弹碰撞检测
        for (PlayerBullet bullet : playerBullets) {
            if (bullet.inactive) {
                continue;
            }
            boolean hit = false;
            // A single bullet can destroy every enemy it overlaps in this pass.
            for (EnemySprite enemy : enemies) {
                // RectF.intersect overwrites enemy.bounds with the overlap on a hit. The bounds
                // are rebuilt when the enemy is relaunched.
                if (enemy.inactive || !enemy.bounds.intersect(bullet.bounds)) {

                    continue;
                }
                enemy.inactive = true;
                // activity stays null until init runs.
                if (activity != null) {
                    activity.addHit();
                }
                float centerX = enemy.x + enemy.width / 2.0F;
                float centerY = enemy.y + enemy.height / 2.0F;
                // The first ready bomb shows the explosion. If all 20 are busy, the hit still
                // counts but nothing is shown.
                for (BombSprite bomb : explosions) {
                    if (bomb.ready) {
                        bomb.placeAt(centerX, centerY);
                        break;
                    }
                }
                hit = true;
            }
            if (hit) {
                //这一行就是用来标志这颗子弹已经使用过了，不要再用了
                bullet.inactive = true;
                // Only the first scoring bullet is handled per call; later bullets are checked on
                // the next updateFrame.
                break;
            }

        }
    }

    /**
     * 初始化玩飞机的参数
     */
    final void init(PlaneActivity planeActivity) {
        activity = planeActivity;

        //获取屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes come from the whole display in pixels, not from the view's measured size.
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenRect = new Rect(0, 0, screenWidth, screenHeight);
        if (screenWidth >= 1000 || screenHeight >= 1000) {
            largeScreen = true;
        }

        //大屏幕使用更短的间隔
        if (largeScreen) {
            enemyInterval = 6;
            bulletInterval = 18;
            playerBulletInterval = 3;
            freezeDuration = 3;
        }


        bgBitmap = BitmapCache.decodeResource("/res/raw/plane_bg.jpg", null);
        //我方子弹
        playerBulletBitmap = BitmapCache.decodeResource("/res/raw/plane_bullet2.png", null);
        //敌机子弹
        enemyBulletBitmap = BitmapCache.decodeResource("/res/raw/plane_bullet1.png", null);

        //云朵
        for (int i = 1; i <= 2; i++) {
            cloudBitmaps.add(BitmapCache.decodeResource("/res/raw/plane_cloud" + i + ".png", null));
        }

        //我方飞机
        Bitmap sheet = BitmapCache.decodeResource("/res/raw/plane_user.png", null);
        // The player sheet holds two frames side by side. Integer division drops any leftover
        // column, so a 301 px sheet gives two 150 px frames.
        int bw = sheet.getWidth();
        int bh = sheet.getHeight();
        int bitmapW = bw / 2;
        for (int i = 0; i < 2; i++) {
            userFrames.add(Bitmap.createBitmap(sheet, i * bitmapW, 0, bitmapW, bh));
        }

        // Each sheet is recycled once it is sliced; the frame lists keep the slices.
        sheet.recycle();
        //爆炸效果
        sheet = BitmapCache.decodeResource("/res/raw/plane_effect.png", null);
        bw = sheet.getWidth();
        bh = sheet.getHeight();
        // The explosion sheet holds 11 equal frames in a row.
        bitmapW = bw / 11;
        for (int i = 0; i < 11; i++) {
            effectFrames.add(Bitmap.createBitmap(sheet, i * bitmapW, 0, bitmapW, bh));
        }

        sheet.recycle();
        //金币效果
        sheet = BitmapCache.decodeResource("/res/raw/plane_gold.png", null);
        bw = sheet.getWidth();
        // The gold sheet is stacked vertically as four equal rows, each the full sheet width.
        int bitmapH = sheet.getHeight() / 4;

        for (int i = 0; i < 4; i++) {
            goldFrames.add(Bitmap.createBitmap(sheet, 0, i * bitmapH, bw, bitmapH));
        }

        sheet.recycle();
        //敌机效果
        sheet = BitmapCache.decodeResource("/res/raw/plane_enemy.png", null);
        bw = sheet.getWidth();
        bh = sheet.getHeight();

        //横向均分为3帧
        bitmapW = bw / 3;
        for (int i = 0; i < 3; i++) {
            enemyFrames.add(Bitmap.createBitmap(sheet, i * bitmapW, 0, bitmapW, bh));
        }

        sheet.recycle();

        // Sprites get the full display size to place and bound themselves.
        player = new ExplosionSprite(screenWidth, screenHeight, userFrames);
        background = new PlaneBitmap(screenWidth, screenHeight, bgBitmap);
        clouds = new CloudSprite(screenWidth, screenHeight, cloudBitmaps);

        // Pool sizes cap what can be on screen at once: 12 enemies, 20 player bullets, 36 enemy
        // bullets and 20 bombs.
        for (int i = 0; i < 12; i++) {
            // Each enemy keeps one randomly picked frame for its whole life.
            int j = random.nextInt(enemyFrames.size());
            enemies.add(new EnemySprite(screenWidth, screenHeight, enemyFrames.get(j)));
        }

        for (int i = 0; i < 20; i++) {
            playerBullets.add(new PlayerBullet(screenWidth, screenHeight, playerBulletBitmap));
        }

        for (int i = 0; i < 36; i++) {
            enemyBullets.add(new BulletSprite(screenWidth, screenHeight, enemyBulletBitmap));
        }

        for (int i = 0; i < 20; i++) {
            explosions.add(new BombSprite(screenWidth, screenHeight, effectFrames, goldFrames));
        }
    }

    /**
     * clearAll marks every pooled sprite idle. gameStart sets running and starts or stops the
     * redraw posting.
     */
    final void setRunning(boolean gameStart, final boolean clearAll) {
        //运行前清楚界面的所有元素
        if (clearAll) {
            for (EnemySprite enemy : enemies) {
                enemy.inactive = true;
            }

            for (PlayerBullet bullet : playerBullets) {
                bullet.inactive = true;
            }

            for (BulletSprite bullet : enemyBullets) {
                bullet.inactive = true;
            }

            for (BombSprite bomb : explosions) {
                bomb.ready = true;
            }

        }
        running = gameStart;

        if (running) {
            //开始定时重绘
            stopFrameTask();
            // Removing the task first keeps a single pending frameTask even when this is called
            // twice while running.
            handler.postDelayed(frameTask, 5L);
        } else {
            stopFrameTask();
        }
    }

    final void freezeAll() {
        freezeFrames = freezeDuration;
        // Clears all bullets, then retires the flying enemies, adding a hit and an explosion for each.
        for (PlayerBullet bullet : playerBullets) {
            bullet.inactive = true;
        }
        for (BulletSprite bullet : enemyBullets) {
            bullet.inactive = true;
        }

        for (EnemySprite enemy : enemies) {
            if (enemy.inactive) {
                continue;
            }
            enemy.inactive = true;
            if (activity != null) {
                activity.addHit();
            }
            float centerX = enemy.x + enemy.width / 2.0F;
            float centerY = enemy.y + enemy.height / 2.0F;
            // Explosions take the first ready bomb, as in updateFrame. When there are more flying
            // enemies than ready bombs, the rest score without an explosion.
            for (BombSprite bomb : explosions) {
                if (bomb.ready) {
                    bomb.placeAt(centerX, centerY);
                    break;
                }
            }
        }


    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // bgBitmap is null before init loads it and after the activity's onDestroy, so only a
        // transparent fill is drawn then.
        if (bgBitmap == null) {
            canvas.drawColor(0);
            return;
        }

        //背景
        // Two copies of the background are stacked and scroll together. When the upper one's top
        // passes 0, both snap back, so the loop has no gap.
        canvas.drawBitmap(background.bitmap, null, background.offscreenRect, null);
        canvas.drawBitmap(background.bitmap, null, background.screenRect, null);
        if (running) {
            // Both copies move down by speed on each running frame.
            background.offscreenRect.offset(0.0F, background.speed);
            background.screenRect.offset(0.0F, background.speed);
            if (background.offscreenRect.top > 0.0F) {
                background.offscreenRect.set(0.0F, -background.height, background.width, 0.0F);
                background.screenRect.set(0.0F, 0.0F, background.width, background.height);
            }
        }
        //抗锯齿
        canvas.setDrawFilter(drawFilter);
        // Draw order sets the layering: bombs, enemies, player bullets, enemy bullets, player,
        // cloud, and last the freeze wash on top.
        for (BombSprite bomb : explosions) {
            // A bomb first plays bitmaps once, then loops goldBitmaps until phase reaches 10
            // while drifting by variant, and then becomes ready.
            if (!bomb.ready) {
                if (!bomb.exploded) {
                    canvas.drawBitmap(bomb.bitmaps.get(bomb.frame), null, bomb.bounds, null);
                } else {
                    canvas.drawBitmap(bomb.goldBitmaps.get(bomb.frame), null, bomb.goldBounds, null);
                }
                if (running) {
                    if (bomb.exploded) {
                        // variant chooses the gold drift: 0 goes straight down, 1 goes down-right
                        // and 2 goes down-left, each sideways by half of moveStep. Any other value
                        // leaves the gold in place.
                        switch (bomb.variant) {
                            case 0:
                                bomb.goldBounds.offset(0.0F, bomb.moveStep);
                                break;

                            case 1:
                                bomb.goldBounds.offset(bomb.moveStep / 2.0F, bomb.moveStep);
                                break;

                            case 2:
                                bomb.goldBounds.offset(-bomb.moveStep / 2.0F, bomb.moveStep);
                                break;
                            default:
                                break;
                        }
                    }
                    bomb.counter++;
                    // counter throttles the animation so a frame advances every speed draws; with
                    // speed 3, each frame shows for three draws.
                    if (bomb.counter == bomb.speed) {
                        bomb.counter = 0;
                        bomb.frame++;
                        if (!bomb.exploded) {
                            if (bomb.frame == bomb.bitmaps.size()) {
                                bomb.frame = 0;
                                bomb.exploded = true;
                            }
                        } else if (bomb.frame == bomb.goldBitmaps.size()) {
                            bomb.frame = 0;
                            bomb.phase++;
                            // With the four gold frames from init, the gold stage lasts 10 x 4 x
                            // speed draws, for example 80 draws at speed 2.
                            if (bomb.phase == 10) {
                                bomb.ready = true;
                            }
                        }
                    }
                }
            }
        }

        for (EnemySprite enemy : enemies) {
            if (!enemy.inactive) {
                canvas.drawBitmap(enemy.bitmap, null, enemy.bounds, null);
                if (running) {
                    // y moves with bounds, so later bullet spawns and explosion centres use the
                    // current position.
                    enemy.y += enemy.speed;
                    enemy.bounds.offset(0.0F, enemy.speed);
                    // The enemy is retired once its top passes below the screen.
                    if (enemy.bounds.top > enemy.screenHeight) {
                        enemy.inactive = true;
                    }
                }
            }
        }

        for (PlayerBullet bullet : playerBullets) {
            if (!bullet.inactive) {
                canvas.drawBitmap(bullet.bitmap, null, bullet.bounds, null);
                if (running) {
                    // Player bullets move up and are retired once wholly above the top edge.
                    bullet.bounds.offset(0.0F, -bullet.speed);
                    if (bullet.bounds.top < -bullet.bounds.height()) {
                        bullet.inactive = true;
                    }
                }
            }
        }

        for (BulletSprite bullet : enemyBullets) {
            if (!bullet.inactive) {
                canvas.drawBitmap(bullet.bitmap, null, bullet.bounds, null);
                if (running) {
                    switch (bullet.path) {
                        case 0:
                            bullet.bounds.offset(0.0F, bullet.speed);
                            break;

                        case 1:
                            // The side paths drift sideways by one third of speed per frame while
                            // falling at full speed.
                            bullet.bounds.offset(bullet.speed / 3.0F, bullet.speed);
                            break;

                        case 2:
                            bullet.bounds.offset(-bullet.speed / 3.0F, bullet.speed);
                            break;

                        default:
                            break;

                    }
                    // The bullet is retired when it falls below the bottom or is fully off either
                    // side.
                    if ((bullet.bounds.top > bullet.screenHeight)
                            || (bullet.bounds.left < -bullet.width)
                            || (bullet.bounds.left > bullet.screenWidth)) {
                        bullet.inactive = true;
                    }
                }
            }
        }

        //玩家飞机
        // Rebuilt from x and y every frame. This also undoes the shrinking done by intersect in
        // onTouchEvent.
        player.bounds.set(player.x, player.y, player.x + player.width, player.y + player.height);
        canvas.drawBitmap(player.bitmaps.get(player.frame), null, player.bounds, null);
        if (running) {
            // advanceFrame flips every frame, so the player animation advances on every second
            // draw.
            player.advanceFrame = !player.advanceFrame;
            if (player.advanceFrame) {
                player.frame++;
                if (player.frame == player.bitmaps.size()) {
                    player.frame = 0;
                }
            }
        }
        //背景的效果云
        canvas.drawBitmap(clouds.bitmaps.get(clouds.index), null, clouds.bounds, null);
        if (running) {
            clouds.bounds.offset(0.0F, clouds.speed);
            if (clouds.bounds.top > clouds.screenHeight) {
                // CloudSprite.respawn resets the cloud after its top passes the bottom edge.
                clouds.respawn();
            }
        }
        if (freezeFrames > 0) {
            freezeFrames--;
            // A semi-transparent white, alpha 0xaa, covers the whole frame while the freeze lasts.
            canvas.drawColor(0xaaffffff);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed while stopped, so no other handler sees them.
        if (!running) {
            return true;
        }
        // Raw screen coordinates are compared with bounds set in view space. The two agree while
        // the view fills the display from its top-left corner.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            default:
                // Other actions, such as ACTION_UP, are consumed without effect.
                return true;

            // Dragging is allowed only if the touch starts on the player.
            case MotionEvent.ACTION_DOWN:
                if (player.bounds.contains(x, y)) {
                    player.dragging = true;
                    return true;
                } else {
                    player.dragging = false;
                    return true;
                }

            // Every moving bomb overlapping the player is collected for 1 gold each.
            case MotionEvent.ACTION_MOVE:
                if (player.dragging) {
                    // Centres the plane horizontally on the finger, with its bottom edge at the
                    // finger.
                    player.x = x - player.width / 2.0F;
                    //这里是为了让人的手指不挡住玩家飞机
                    player.y = y - player.height;
                }
                // player.bounds still holds the rectangle from the last onDraw, so the test uses
                // the previous position. Bombs that are not ready are tested with goldBounds even
                // before they reach the gold stage.
                int i = 0;
                for (BombSprite bomb : explosions) {
                    if (!bomb.ready && RectF.intersects(player.bounds, bomb.goldBounds)) {
                        i++;
                        bomb.ready = true;
                    }
                }
                // For example, two bombs touched in one move add 2 gold and refresh the label
                // once.
                if (i > 0 && activity != null) {
                    activity.gold += i;
                    activity.refreshGoldText();
                }
                return true;
        }
    }

}
