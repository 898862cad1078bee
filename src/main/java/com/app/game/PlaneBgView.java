package com.app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Draws and animates the shooter. Enemies, bullets and bombs come from fixed pools and are reused.
 * Idle means active == true for EnemySprite and BulletSprite, ready == true for BombSprite, and
 * inactive == true for PlayerBullet.
 */
public class PlaneBgView extends View {

    Bitmap playerBulletBitmap;
    ExplosionSprite player;
    PlaneBitmap background;
    CloudSprite clouds;
    Bitmap enemyBulletBitmap;
    Bitmap bgBitmap;
    List effectFrames = new ArrayList<>();
    private List enemies = new ArrayList<>();
    List enemyFrames = new ArrayList<>();
    float density;
    PlaneActivity activity;
    List goldFrames = new ArrayList<>();
    List userFrames = new ArrayList<>();
    List cloudBitmaps = new ArrayList<>();
    /**
     * Number of remaining frames that get the overlay colour; onDraw counts it down.
     */
    int freezeFrames;
    /**
     * The timers count updateFrame calls and fire once they reach the matching interval.
     */
    private int bulletTimer;
    Rect screenRect;
    private int enemyTimer;
    List enemyBullets = new ArrayList<>();
    private int playerBulletTimer;
    private List playerBullets = new ArrayList<>();
    private List explosions = new ArrayList<>();
    boolean running;
    Random random = new Random();
    int screenWidth;
    /**
     * Default frame counts for small screens; init shortens all four when either side is at least
     * 1000 px.
     */
    int freezeDuration = 5;
    int screenHeight;

    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    private int bulletInterval = 28;
    private int enemyInterval = 8;
    private int playerBulletInterval = 5;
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
        handler.removeCallbacks(frameTask);
    }

    /**
     * A Handler created here posts to the thread that built the view, so frameTask runs on the UI
     * thread.
     */
    final Handler handler = new Handler();
    final Runnable frameTask = new PlaneBgRedrawTask(this);


    /**
     * 下面是绘图更新时分配的动态数据。
     */
    final void updateFrame() {
        Iterator iterator;
        // One idle enemy is launched per interval. If none is idle, enemyTimer is not reset, so
        // the launch is retried on the next call.
        if (enemyTimer >= enemyInterval) {//发射战机的时间间隔
            iterator = enemies.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                //取出一架空闲的敌机重新放出
                EnemySprite plane = (EnemySprite) iterator.next();
                if (plane.active) {
                    plane.active = false;
                    // counter counts this enemy's shots and is capped at 3 in the bullet step.
                    plane.counter = 0;
                    // nextInt needs a positive bound, so an enemy must be narrower than the
                    // screen. Example: 1080 px screen, 200 px enemy gives x in 0..879.
                    plane.x = EnemySprite.random.nextInt(plane.screenWidth - (int) plane.width);
                    plane.y = 0.0F;
                    plane.bounds.set(plane.x, plane.y, plane.x + plane.width, plane.y + plane.height);
                    // frame becomes the bullet's state, which picks its path in onDraw: 0 straight
                    // down, 1 drifting right, 2 drifting left.
                    plane.frame = EnemySprite.random.nextInt(3);
                    enemyTimer = 0;
                    break;
                }
            } while (true);
        } else {
            enemyTimer++;
        }
        PlayerBullet ab;
        Iterator iterator1;
        // Resetting bulletTimer does not stop the loop, so every eligible enemy fires once in the
        // same call. A shot counts toward the limit of 3 even when no idle bullet is found.
        if (bulletTimer >= bulletInterval) {//敌机的子弹发射
            EnemySprite avatar1;
            for (iterator = enemies.iterator(); iterator.hasNext(); ) {
                avatar1 = (EnemySprite) iterator.next();
                if (!avatar1.active && avatar1.counter < 3) {
                    avatar1.counter++;
                    for (iterator1 = enemyBullets.iterator(); iterator1.hasNext(); ) {
                        BulletSprite bullet = (BulletSprite) iterator1.next();
                        if (bullet.active) {
                            // Bullets start centred on the enemy's bottom edge.
                            float x = avatar1.x + avatar1.width / 2.0F;
                            float y = avatar1.y + avatar1.height;
                            int i = avatar1.frame;
                            bullet.active = false;
                            bullet.state = i;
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
            for (iterator = playerBullets.iterator();
                 iterator.hasNext(); ) {
                ab = (PlayerBullet) iterator.next();
                if (ab.inactive) {

                    // The bullet is centred on the player's top edge. At most one bullet is fired
                    // per interval.
                    float x1 = player.x + player.width / 2.0F;
                    float y1 = player.y;
                    ab.inactive = false;
                    ab.x = x1 - ab.width / 2.0F;
                    ab.y = y1 - ab.height / 2.0F;
                    ab.bounds.set(
                            ab.x,
                            ab.y,
                            ab.x + ab.width,
                            ab.y + ab.height);
                    //发射完一颗子弹后就重置定时器，从而控制子弹发射频率
                    playerBulletTimer = 0;
                    break;
                }
            }
        } else {
            playerBulletTimer++;
        }

        //玩家子弹碰撞检测
        for (iterator = playerBullets.iterator();
             iterator.hasNext(); ) {
            ab = (PlayerBullet) iterator.next();
            if (ab.inactive) {
                continue;
            }
            // One bullet can destroy several overlapping enemies in one pass.
            boolean flag = false;
            Iterator iterator2 = enemies.iterator();
            while (iterator2.hasNext()) {
                EnemySprite avatar = (EnemySprite) iterator2.next();
                // RectF.intersect overwrites avatar.bounds with the overlap on a hit. The bounds
                // are rebuilt when the enemy is relaunched.
                if (avatar.active || !avatar.bounds.intersect(ab.bounds)) {

                    continue;
                }
                avatar.active = true;
                if (activity != null) {
                    activity.addHit();
                }
                float f9 = avatar.x + avatar.width / 2.0F;
                float f11 = avatar.y + avatar.height / 2.0F;
                // Uses the first ready bomb at the enemy's centre. If none is ready the hit still
                // counts but nothing is shown.
                Iterator iterator4 = explosions.iterator();
                while (iterator4.hasNext()) {
                    BombSprite bs = (BombSprite) iterator4.next();
                    if (bs.ready) {
                        bs.placeAt(f9, f11);
                        break;
                    }
                }
                flag = true;
            }
            // The break ends the whole scan, so at most one bullet scores per updateFrame call.
            if (flag) {
                //这一行就是用来标志这颗子弹已经使用过了，不要再用了
                ab.inactive = true;
                break;
            }

        }
    }

    /**
     * 初始化玩飞机的参数
     */
    final void init(PlaneActivity hugActivity) {
        // Until init runs, bgBitmap is null and onDraw only clears the canvas.
        activity = hugActivity;

        //获取屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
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


        // Loaded through the class loader by path rather than through Resources.
        bgBitmap = BitmapCache.decodeResource("/res/raw/plane_bg.jpg", null);
        //我方子弹
        playerBulletBitmap = BitmapCache.decodeResource("/res/raw/plane_bullet2.png", null);
        //敌机子弹
        enemyBulletBitmap = BitmapCache.decodeResource("/res/raw/plane_bullet1.png", null);

        //云朵
        for (int i = 1; i <= 2; i++) {
            Bitmap bitmap1 = BitmapCache.decodeResource("/res/raw/plane_cloud" + i + ".png", null);
            cloudBitmaps.add(bitmap1);
        }

        //我方飞机
        Bitmap bitmap3 = BitmapCache.decodeResource("/res/raw/plane_user.png", null);
        // Sprite sheets are split evenly and integer division drops the remainder. Example: a 1000
        // px effect strip / 11 gives 90 px frames, leaving 10 px unused.
        int bw = bitmap3.getWidth();
        int bh = bitmap3.getHeight();
        int bitmapW = bw / 2;
        Bitmap bitmap4;
        for (int i = 0; i < 2; i++) {
            bitmap4 = Bitmap.createBitmap(bitmap3, i * bitmapW, 0, bitmapW, bh);
            userFrames.add(bitmap4);
        }

        // Each source sheet is recycled only after all of its frames have been cut.
        bitmap3.recycle();
        //爆炸效果
        Bitmap bitmap5 = BitmapCache.decodeResource("/res/raw/plane_effect.png", null);
        bw = bitmap5.getWidth();
        bh = bitmap5.getHeight();
        bitmapW = bw / 11;
        Bitmap bitmap6;
        for (int i = 0; i < 11; i++) {
            bitmap6 = Bitmap.createBitmap(bitmap5, i * bitmapW, 0, bitmapW, bh);
            effectFrames.add(bitmap6);
        }

        bitmap5.recycle();
        //金币效果
        Bitmap bitmap7 = BitmapCache.decodeResource("/res/raw/plane_gold.png", null);
        bw = bitmap7.getWidth();
        int bitmapH = bitmap7.getHeight() / 4;

        Bitmap bitmap8;
        for (int i = 0; i < 4; i++) {
            bitmap8 = Bitmap.createBitmap(bitmap7, 0, i * bitmapH, bw, bitmapH);
            goldFrames.add(bitmap8);
        }

        bitmap7.recycle();
        //敌机效果
        Bitmap bitmap9 = BitmapCache.decodeResource("/res/raw/plane_enemy.png", null);
        bw = bitmap9.getWidth();
        bh = bitmap9.getHeight();

        //横向均分为3帧
        bitmapW = bw / 3;
        Bitmap bitmap10;
        for (int i = 0; i < 3; i++) {
            bitmap10 = Bitmap.createBitmap(bitmap9, i * bitmapW, 0, bitmapW, bh);
            enemyFrames.add(bitmap10);
        }

        bitmap9.recycle();

        player = new ExplosionSprite(screenWidth, screenHeight, userFrames);
        background = new PlaneBitmap(screenWidth, screenHeight, bgBitmap);
        clouds = new CloudSprite(screenWidth, screenHeight, cloudBitmaps);

        // Fixed pools: 12 enemies, 20 player bullets, 36 enemy bullets and 20 bombs. Nothing is
        // allocated during play.
        for (int i = 0; i < 12; i++) {
            // Each enemy's image is chosen once here and stays the same on every relaunch.
            int j = random.nextInt(enemyFrames.size());
            EnemySprite avatar = new EnemySprite(screenWidth, screenHeight,
                    (Bitmap) enemyFrames.get(j));
            enemies.add(avatar);
        }

        for (int i = 0; i < 20; i++) {
            PlayerBullet b = new PlayerBullet(screenWidth, screenHeight, playerBulletBitmap);
            playerBullets.add(b);
        }

        for (int i = 0; i < 36; i++) {
            BulletSprite bullet = new BulletSprite(screenWidth, screenHeight,
                    enemyBulletBitmap);
            enemyBullets.add(bullet);
        }

        for (int i = 0; i < 20; i++) {
            BombSprite bs = new BombSprite(screenWidth, screenHeight,
                    effectFrames, goldFrames);
            explosions.add(bs);
        }
    }

    /**
     * clearAll returns every pool to idle. gameStart sets running, which gates all movement in
     * onDraw and all touch handling.
     */
    final void setRunning(boolean gameStart, final boolean clearAll) {
        //运行前清楚界面的所有元素
        if (clearAll) {
            EnemySprite plane;
            for (Iterator iterator = enemies.iterator(); iterator.hasNext(); plane.active = true) {
                plane = (EnemySprite) iterator.next();
            }

            PlayerBullet ab;
            for (Iterator iterator1 = playerBullets.iterator(); iterator1.hasNext(); ab.inactive = true) {
                ab = (PlayerBullet) iterator1.next();
            }

            BulletSprite bullet;
            for (Iterator iterator2 = enemyBullets.iterator(); iterator2.hasNext(); bullet.active = true) {
                bullet = (BulletSprite) iterator2.next();
            }

            BombSprite fs;
            for (Iterator iterator3 = explosions.iterator(); iterator3.hasNext(); fs.ready = true) {
                fs = (BombSprite) iterator3.next();
            }

        }
        running = gameStart;

        if (running) {
            //开始定时重绘
            stopFrameTask();
            handler.postDelayed(frameTask, 5L);
            return;
        } else {
            stopFrameTask();
            return;
        }
    }

    final void freezeAll() {
        // Starts the overlay for freezeDuration frames, 5 or 3 on large screens.
        freezeFrames = freezeDuration;
        Iterator iterator;
        // Clears all bullets, then retires the flying enemies, adding a hit and an explosion for each.
        for (iterator = playerBullets.iterator(); iterator.hasNext(); ) {
            PlayerBullet ab = (PlayerBullet) iterator.next();
            ab.inactive = true;
        }
        for (iterator = enemyBullets.iterator(); iterator.hasNext(); ) {
            BulletSprite b = (BulletSprite) iterator.next();
            b.active = true;
        }

        Iterator iterator3;
        for (iterator = enemies.iterator(); iterator.hasNext();
             ) {
            EnemySprite avatar = (EnemySprite) iterator.next();
            if (avatar.active) {
                continue;
            }
            avatar.active = true;
            if (activity != null) {
                activity.addHit();
            }
            float f1 = avatar.x + avatar.width / 2.0F;
            float f3 = avatar.y + avatar.height / 2.0F;
            iterator3 = explosions.iterator();
            while (iterator3.hasNext()) {
                BombSprite fs = (BombSprite) iterator3.next();
                if (fs.ready) {
                    fs.placeAt(f1, f3);
                    break;
                }
            }
        }


    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBitmap == null) {
            canvas.drawColor(0);
            return;
        }

        boolean gameStart = running;
        //背景
        PlaneBitmap d = background;
        // Two copies of the background are stacked and scroll together. When the upper one's top
        // passes 0, both snap back, so the loop has no gap.
        canvas.drawBitmap(d.bitmap, null, d.offscreenRect, null);
        canvas.drawBitmap(d.bitmap, null, d.screenRect, null);
        if (gameStart) {
            d.offscreenRect.offset(0.0F, d.speed);
            d.screenRect.offset(0.0F, d.speed);
            if (d.offscreenRect.top > 0.0F) {
                d.offscreenRect.set(0.0F, -d.height, d.width, 0.0F);
                d.screenRect.set(0.0F, 0.0F, d.width, d.height);
            }
        }
        //抗锯齿
        canvas.setDrawFilter(drawFilter);
        for (Iterator iterator2 = explosions.iterator(); iterator2.hasNext(); ) {
            BombSprite fs = (BombSprite) iterator2.next();
            boolean gg = running;
            // A bomb first plays bitmaps once, then loops explosionBitmaps until phase reaches 10
            // while drifting by variant, and then becomes ready.
            if (!fs.ready) {
                if (!fs.exploded) {
                    canvas.drawBitmap((Bitmap) fs.bitmaps.get(fs.frame), null, fs.bounds, null);
                } else {
                    canvas.drawBitmap((Bitmap) fs.explosionBitmaps.get(fs.frame), null, fs.hitBounds, null);
                }
                if (gg) {
                    if (fs.exploded) {
                        switch (fs.variant) {
                            case 0: // '\0'
                                fs.hitBounds.offset(0.0F, fs.moveStep);
                                break;

                            case 1: // '\001'
                                fs.hitBounds.offset(fs.moveStep / 2.0F, fs.moveStep);
                                break;

                            case 2: // '\002'
                                fs.hitBounds.offset(-fs.moveStep / 2.0F, fs.moveStep);
                                break;
                            default:
                                break;
                        }
                    }
                    fs.counter++;
                    // The frame advances every speed draws. The test is equality, so speed must be
                    // at least 1.
                    if (fs.counter == fs.speed) {
                        fs.counter = 0;
                        fs.frame++;
                        if (!fs.exploded) {
                            if (fs.frame == fs.bitmaps.size()) {
                                fs.frame = 0;
                                fs.exploded = true;
                            }
                        } else if (fs.frame == fs.explosionBitmaps.size()) {
                            fs.frame = 0;
                            fs.phase++;
                            if (fs.phase == 10) {
                                fs.ready = true;
                            }
                        }
                    }
                }
            }
        }

        for (Iterator iterator3 = enemies.iterator();
             iterator3.hasNext(); ) {
            EnemySprite avatar = (EnemySprite) iterator3.next();
            boolean flag2 = running;
            if (!avatar.active) {
                canvas.drawBitmap(avatar.bitmap, null, avatar.bounds, null);
                if (flag2) {
                    avatar.y += avatar.speed;
                    avatar.bounds.offset(0.0F, avatar.speed);
                    // An enemy is retired once its top passes the bottom of the screen.
                    if (avatar.bounds.top > avatar.screenHeight) {
                        avatar.active = true;
                    }
                }
            }
        }

        for (Iterator iterator4 = playerBullets.iterator();
             iterator4.hasNext(); ) {
            PlayerBullet b = (PlayerBullet) iterator4.next();
            boolean gg = running;
            if (!b.inactive) {
                canvas.drawBitmap(b.bitmap, null, b.bounds, null);
                if (gg) {
                    b.bounds.offset(0.0F, -b.speed);
                    // Retired only after the whole bullet has left the top edge.
                    if (b.bounds.top < -b.bounds.height()) {
                        b.inactive = true;
                    }
                }
            }
        }

        for (Iterator iterator5 = enemyBullets.iterator();
             iterator5.hasNext(); ) {
            BulletSprite b = (BulletSprite) iterator5.next();
            boolean flag4 = running;
            if (!b.active) {
                canvas.drawBitmap(b.bitmap, null, b.bounds, null);
                if (flag4) {
                    switch (b.state) {
                        case 0: // '\0'
                            b.bounds.offset(0.0F, b.speed);
                            break;

                        case 1: // '\001'
                            // Sideways drift is a third of the fall speed. The bullet is retired
                            // when it leaves the bottom or either side.
                            b.bounds.offset(b.speed / 3.0F, b.speed);
                            break;

                        case 2: // '\002'
                            b.bounds.offset(-b.speed / 3.0F, b.speed);
                            break;

                        default:
                            break;

                    }
                    if ((b.bounds.top > b.screenHeight)
                            || (b.bounds.left < -b.width)
                            || (b.bounds.left > b.screenWidth)) {
                        b.active = true;
                    }
                }
            }
        }

        //玩家飞机
        ExplosionSprite f = player;
        boolean flag5 = running;
        // Rebuilt from x and y every frame. This also undoes the shrinking done by intersect in
        // onTouchEvent.
        f.bounds.set(f.x, f.y, f.x + f.width, f.y + f.height);
        canvas.drawBitmap((Bitmap) f.bitmaps.get(f.frame), null, f.bounds, null);
        if (flag5) {
            // playing flips every frame, so the player animation advances on every second draw.
            f.playing = !f.playing;
            if (f.playing) {
                f.frame++;
                if (f.frame == f.bitmaps.size()) {
                    f.frame = 0;
                }
            }
        }
        //背景的效果云
        CloudSprite c = clouds;
        boolean flag6 = running;
        canvas.drawBitmap((Bitmap) c.bitmaps.get(c.index), null, c.bounds, null);
        if (flag6) {
            c.bounds.offset(0.0F, c.speed);
            if (c.bounds.top > c.screenHeight) {
                c.respawn();
            }
        }
        // Counts down whether or not the game is running.
        if (freezeFrames > 0) {
            freezeFrames--;
            canvas.drawColor(-1426063361);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        if (!running) {
            return true;
        }
        // Raw coordinates are screen-based and are compared with view bounds, which assumes the
        // view starts at the screen origin.
        float x = motionevent.getRawX();
        float y = motionevent.getRawY();
        switch (motionevent.getAction()) {
            default:
                return true;

            // ACTION_DOWN: dragging is allowed only if the touch starts on the player.
            case 0: // '\0'
                ExplosionSprite fee = player;
                if (fee.bounds.contains(x, y)) {
                    fee.done = true;
                    return true;
                } else {
                    fee.done = false;
                    return true;
                }

            // ACTION_MOVE: every moving bomb overlapping the player is collected for 1 gold each.
            case 2: // '\002'
                ExplosionSprite f = player;
                if (f.done) {
                    // The plane is centred horizontally and its bottom is placed at the finger.
                    f.x = x - f.width / 2.0F;
                    //这里是为了让人的手指不挡住玩家飞机
                    f.y = y - f.height;
                }
                int i = 0;
                Iterator iterator = explosions.iterator();
                while (iterator.hasNext()) {
                    BombSprite fs = (BombSprite) iterator.next();
                    if (!fs.ready && RectF.intersects(f.bounds, fs.hitBounds)) {
                        i++;
                        fs.ready = true;
                    }
                }
                if (i > 0 && activity != null) {
                    activity.gold += i;
                    activity.refreshGoldText();
                }
                return true;
        }
    }

}
