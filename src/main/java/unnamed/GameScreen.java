/*
 * Draws the heads-up overlay every frame and keeps the persistent high score. The constructor
 * loads the images, creates the best-score text buffer, then reads the saved record and replays it
 * through saveHighScore so the text gets drawn. saveHighScore therefore needs that buffer to exist
 * first. onUpdate reads the static score, state and timers to draw the score, the new-record
 * banner, the round banner and the state-3 image.
 */
package unnamed;

import engine.Sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameScreen extends Sprite {
    // 关卡提示用图片
    private static Image levelImage, clearedImage, numberImage;

    // 积分分数用图片
    private static Image scoreNumberImage;

    // 暂停按钮用图片
    private static Image pauseButtonImage;

    // 新纪录图片
    private static Image newHighScoreImage;

    // Image drawn vertically centred in state 3
    private static Image gameOverImage;

    // 最高分文字的绘制缓冲
    private static Image bestScoreImage;

    // 声音设置图片
    private static Image soundOnImage;
    private static Image soundOffImage;

    // 当前的高分值
    private static int highScore = 0;

    // 正在显示的分数
    private static int displayScore;

    // 临时的显示宽度
    private int displayWidth;

    // 本轮的分数
    public static int score;

    // 关卡提示的显示定时器
    public static int roundTimer;

    // 显示新高分图片的定时器
    private static int highScoreTimer;

    /**
     * Only the running score is cleared; the stored best and both timers are left untouched.
     */
    public static void resetScore() {
        score = 0;
    }

    // 更新最高分并写入存档
    public static void saveHighScore(int score) {
        // Only a strictly higher score is accepted, so an equal or lower one neither restarts the
        // 2000 ms banner nor touches the record store.
        if (score > highScore) {
            highScoreTimer = 2000;
            highScore = score;
            // Repaints the whole 80 by 8 buffer in the same colour as the round banner's middle
            // stripe before drawing the text, so a shorter new text leaves no old digits behind.
            Graphics back = bestScoreImage.getGraphics();
            back.setColor(-1558);
            back.fillRect(0, 0, bestScoreImage.getWidth(), bestScoreImage.getHeight());
            screen.font.drawText("best:" + highScore, back, false);

            try {
                // 开放存档
                RecordStore data = RecordStore.openRecordStore("pursuit.record", true);

                // 设置要写入的记录
                byte[] buffer = new byte[4];
                // Stores the value as four little-endian bytes: 300 (0x12C) becomes 0x2C, 0x01, 0,
                // 0, which the constructor reassembles.
                buffer[0] = (byte) highScore;
                buffer[1] = (byte) (highScore >> 8);
                buffer[2] = (byte) (highScore >> 16);
                buffer[3] = (byte) (highScore >>> 24);

                // 如果没有记录
                if (data.getNumRecords() == 0) {
                    System.out.println("There no previous record, add " + highScore + " as highscore.");
                    data.addRecord(buffer, 0, buffer.length);
                } else {
                    System.out.println("Set " + highScore + " as highscore.");
                    data.setRecord(1, buffer, 0, buffer.length);
                }

                // 关闭存档
                data.closeRecordStore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // 开始本轮
    public static void beginRound(int value) {
        // State 3 shows the game-over image for as long as the state stays 3. The 1000 ms timer
        // drives only states 1 and 2.
        state = value;
        roundTimer = 1000;

        SoundPlayer.playNotify();
    }

    // 提示状态: 2 显示关卡号, 1 显示通关图片
    private static int state;

    public GameScreen() {
        fixed = true;

        // 加载图片资源
        try {
            levelImage = Image.createImage("/data/level.png");
            clearedImage = Image.createImage("/data/cleared.png");
            numberImage = Image.createImage("/data/number.png");
            scoreNumberImage = Image.createImage("/data/scorenumber.png");
            pauseButtonImage = Image.createImage("/data/pausebutton.png");
            newHighScoreImage = Image.createImage("/data/newhighscore.png");
            gameOverImage = Image.createImage("/data/gameover.png");

            // 加载声音图片
            soundOnImage = Image.createImage("/data/sound_on.png");
            soundOffImage = Image.createImage("/data/sound_off.png");
        } catch (Exception ex) {
            // 忽略错误
        }

        // 创建背景图像
        bestScoreImage = Image.createImage(80, 8);

        try {
            // Opening with create set to true makes the store on a first run, where recordCount is
            // then 0.
            RecordStore data = RecordStore.openRecordStore("pursuit.record", true);
            int recordCount = data.getNumRecords();

            if (recordCount > 0) {
                byte[] record = data.getRecord(1);
                // Each byte is masked with 0xFF before shifting so negative bytes do not
                // sign-extend. Bytes 0x2C, 0x01, 0, 0 give 300.
                int savedScore = (record[0] & 0xFF) | ((record[1] & 0xFF) << 8)
                        | ((record[2] & 0xFF) << 16) | ((record[3] & 0xFF) << 24);
                // Setting -1 lets any saved value, including 0, pass the strictly-greater test in
                // saveHighScore, which draws the best text and rewrites the same record. The store
                // is closed first because saveHighScore opens it again. The banner timer this
                // starts is cleared at the end of the constructor.
                highScore = -1;
                data.closeRecordStore();
                saveHighScore(savedScore);
                System.out.println("There a highscore record at " + savedScore);
            } else {
                System.out.println("There no record add a new zero record.");
                // An empty four-byte record is added first, so saveHighScore(0) then finds one
                // record and overwrites ID 1 instead of adding a second.
                data.addRecord(new byte[4], 0, 4);
                highScore = -1;
                data.closeRecordStore();
                saveHighScore(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // 清除新纪录的显示定时器
        highScoreTimer = 0;
    }

    /**
     * Draws after the base update in a fixed order, so later items paint over earlier ones. The
     * pause icon sits 10 pixels from the right edge. The sound icon's right edge is 30 pixels plus
     * the pause width from that edge, which leaves a 20-pixel gap.
     */
    public final void onUpdate(final int deltaTime, final long elapsedMS) {
        super.onUpdate(deltaTime, elapsedMS);

        // 绘制状态条背景
        screen.drawImage(bestScoreImage, 0, 0);

        // 绘制暂停按钮
        screen.drawImage(pauseButtonImage, screen.getWidth() - pauseButtonImage.getWidth() - 10, 10);

        // 如果音效开启显示图片
        if (SoundPlayer.soundEnabled) {
            // 显示音效开启图标
            screen.drawImage(soundOnImage, screen.getWidth() - pauseButtonImage.getWidth() - soundOnImage.getWidth() - 30, 10);
        } else {
            // 显示音效关闭图标
            screen.drawImage(soundOffImage, screen.getWidth() - pauseButtonImage.getWidth() - soundOffImage.getWidth() - 30, 10);
        }

        // 显示分数
        displayScore = score >> 12;

        // displayScore is score shifted right by 12, which divides by 4096 and drops the
        // remainder, so a score of 8192000 shows 2000. Each branch picks a digit count from the
        // magnitude and centres the run on a 240-pixel width. It then peels digits off with / and
        // %=, so displayScore is only scratch and ends each frame holding the last digit.
        if (displayScore > 9999) {
            // 如果是显示 10000 及以上分数的方式

            // 5 位数字, 数字之间间隔 3 像素
            displayWidth = scoreNumberImage.getWidth() + 3 + scoreNumberImage.getWidth() + 3
                    + scoreNumberImage.getWidth() + 3 + scoreNumberImage.getWidth() + 3
                    + scoreNumberImage.getWidth();

            // 显示起点
            int xstart = (240 - displayWidth) / 2;

            // 万位
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 10000 * scoreNumberImage.getWidth());
            // 千位
            displayScore %= 10000;
            // With a 16-pixel digit image, the five-digit run is 16*5 + 4*3 = 92 pixels wide, so
            // the digits start at x 74, 93, 112, 131 and 150.
            xstart += scoreNumberImage.getWidth() + 3;
            // Each digit is drawn as a square cell as wide as the digit image. The cell is chosen
            // by an offset of digit times that width, so the sheet holds 0 to 9 in width-sized
            // steps.
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 1000 * scoreNumberImage.getWidth());

            // 百位
            displayScore %= 1000;
            xstart += scoreNumberImage.getWidth() + 3;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 100 * scoreNumberImage.getWidth());

            // 十位
            displayScore %= 100;
            xstart += scoreNumberImage.getWidth() + 3;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 10 * scoreNumberImage.getWidth());

            // 个位
            xstart += scoreNumberImage.getWidth() + 3;
            displayScore %= 10;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore * scoreNumberImage.getWidth());
        } else if (displayScore > 999) {
            // 如果是显示 1000 及以上分数的方式

            // 4 位数字, 数字之间间隔 3 像素
            displayWidth = scoreNumberImage.getWidth() * 4 + 3 + 3 + 3;

            // 显示起点
            int xstart = (240 - displayWidth) / 2;

            // 千位
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 1000 * scoreNumberImage.getWidth());

            // 百位
            displayScore %= 1000;
            // Four digits take four widths plus three gaps. For 1234 the thousands digit is 1,
            // then 234 gives 2, 34 gives 3 and 4 is left.
            xstart += scoreNumberImage.getWidth() + 3;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 100 * scoreNumberImage.getWidth());

            // 十位
            displayScore %= 100;
            xstart += scoreNumberImage.getWidth() + 3;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 10 * scoreNumberImage.getWidth());

            // 个位
            xstart += scoreNumberImage.getWidth() + 3;
            displayScore %= 10;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore * scoreNumberImage.getWidth());
        } else if (displayScore > 99) {
            // 如果是显示 100 及以上分数的方式

            // 3 位数字, 数字之间间隔 3 像素
            displayWidth = scoreNumberImage.getWidth() * 3 + 3 + 3;

            // 显示起点
            int xstart = (240 - displayWidth) / 2;

            // 百位
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 100 * scoreNumberImage.getWidth());

            // 十位
            xstart += scoreNumberImage.getWidth() + 3;
            // The remainder after removing hundreds feeds the tens digit: 345 draws 3, then 45
            // gives 4, then 5.
            displayScore %= 100;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 10 * scoreNumberImage.getWidth());

            // 个位
            xstart += scoreNumberImage.getWidth() + 3;
            displayScore %= 10;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore * scoreNumberImage.getWidth());
        } else if (displayScore > 9) {
            // 如果是显示 10 及以上分数的方式

            // 2 位数字, 数字之间间隔 3 像素
            displayWidth = scoreNumberImage.getWidth() * 2 + 3;

            // 显示起点
            int xstart = (240 - displayWidth) / 2;

            // 十位
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore / 10 * scoreNumberImage.getWidth());

            // 个位
            xstart += scoreNumberImage.getWidth() + 3;
            // For 10 to 99 the tens digit comes straight from displayScore / 10, with no earlier
            // remainder step.
            displayScore %= 10;
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore * scoreNumberImage.getWidth());
        } else {
            // 如果是显示 9 分以下的分数方式

            // 1 位数字
            displayWidth = scoreNumberImage.getWidth();

            // 显示起点
            int xstart = (240 - displayWidth) / 2;

            // Values 0 to 9 are drawn as one digit, centred by the digit's own width.
            screen.drawImageClipped(scoreNumberImage, xstart, 5, scoreNumberImage.getWidth(), scoreNumberImage.getWidth(), 0, displayScore * scoreNumberImage.getWidth());
        }

        // 如果获得了新记录
        if (highScoreTimer > 0) {
            // 更新定时器
            highScoreTimer -= elapsedMS;

            // 绘制效果
            if (highScoreTimer > 1990) {
                // The banner's bottom sits at y 320 plus an offset. It rises from 18 pixels down
                // to 0 during the first 60 ms of the 2000 ms timer, holds there, and drops back
                // the same way in the last 60 ms. Because the timer is decremented first, a 16 ms
                // frame after a fresh start lands on 1984 and draws at offset 14.
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight() + 18);
            } else if (highScoreTimer > 1980) {
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight() + 14);
            } else if (highScoreTimer > 1960) {
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight() + 10);
            } else if (highScoreTimer > 1940) {
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight() + 4);
            } else if (highScoreTimer > 60) {
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight());
            } else if (highScoreTimer > 40) {
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight() + 4);
            } else if (highScoreTimer > 20) {
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight() + 10);
            } else if (highScoreTimer > 10) {
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight() + 14);
            } else if (highScoreTimer > 0) {
                screen.drawImage(newHighScoreImage, (240 - newHighScoreImage.getWidth()) / 2, 320 - newHighScoreImage.getHeight() + 18);
            }
        }

        // 状态 3 时绘制垂直居中的图片
        if (state == 3) {
            // This image is not timed. It is drawn at x 0, centred on a 320-pixel height, on every
            // frame while state stays 3.
            screen.drawImage(gameOverImage, 0, (320 - gameOverImage.getHeight()) / 2);
        }

        // 检查绘制关卡号或通关图片
        if (state == 2 || state == 1) {
            // Once roundTimer crosses zero nothing more is drawn, but state keeps its value until
            // beginRound is called again.
            if (roundTimer > 0) {
                // 更新定时器
                roundTimer -= elapsedMS;

                // 计算居中绘制的总宽度
                int drawingWidth = levelImage.getWidth() + 10;
                // The total is the level image, a 10-pixel gap, and then either the level digits
                // (two digits and a 3-pixel gap above level 9) or the cleared image. For example,
                // level 12 with a 60-pixel level image and 16-pixel digits gives 60 + 10 + 35 =
                // 105, so drawing starts at x 67.
                if (state == 2) {
                    if (Game.level > 9) {
                        drawingWidth += numberImage.getWidth() * 2 + 3;
                    } else {
                        drawingWidth += numberImage.getWidth();
                    }
                } else {
                    drawingWidth += clearedImage.getWidth();
                }
                int drawingX = (240 - drawingWidth) / 2;

                // 根据剩余时间绘制
                if (roundTimer > 950) {
                    // Three bands share a centre at y 90 (86+8/2, 87+6/2, 88+4/2), and the middle
                    // one uses the best-score background colour. They grow from 8 to 14 to 24
                    // pixels high over the first 100 ms and stay full until 150 ms remain. They
                    // then shrink in reverse and are not drawn at all in the last 50 ms.
                    screen.fillRect(-38599, 0, 86, 240, 8);
                    screen.fillRect(-1558, 0, 87, 240, 6);
                    screen.fillRect(-38599, 0, 88, 240, 4);
                } else if (roundTimer > 900) {
                    screen.fillRect(-38599, 0, 83, 240, 14);
                    screen.fillRect(-1558, 0, 84, 240, 12);
                    screen.fillRect(-38599, 0, 85, 240, 10);
                } else if (roundTimer > 150) {
                    // Text is drawn only in this full-height phase, at y 82, inside the 24-pixel
                    // band that starts at y 78.
                    screen.fillRect(-38599, 0, 78, 240, 24);
                    screen.fillRect(-1558, 0, 79, 240, 22);
                    screen.fillRect(-38599, 0, 80, 240, 20);

                    // 绘制关卡图片和关卡号
                    screen.drawImage(levelImage, drawingX, 82);
                    drawingX += levelImage.getWidth();

                    // 间隔 10 像素
                    drawingX += 10;

                    if (state == 2) {
                        int tens = Game.level / 10;
                        // A tens digit is drawn only when it is non-zero, matching the width
                        // computed above for levels over 9.
                        if (tens > 0) {
                            screen.drawImageClipped(numberImage, drawingX, 82, numberImage.getWidth(), numberImage.getWidth(), 0, tens * numberImage.getWidth());
                            drawingX += numberImage.getWidth() + 3;
                        }
                        // The units digit uses the same square-cell selection as the score digits.
                        screen.drawImageClipped(numberImage, drawingX, 82, numberImage.getWidth(), numberImage.getWidth(), 0, (Game.level % 10) * numberImage.getWidth());
                    } else {
                        screen.drawImage(clearedImage, drawingX, 82);
                    }
                } else if (roundTimer > 100) {
                    screen.fillRect(-38599, 0, 83, 240, 14);
                    screen.fillRect(-1558, 0, 84, 240, 12);
                    screen.fillRect(-38599, 0, 85, 240, 10);
                } else if (roundTimer > 50) {
                    screen.fillRect(-38599, 0, 86, 240, 8);
                    screen.fillRect(-1558, 0, 87, 240, 6);
                    screen.fillRect(-38599, 0, 88, 240, 4);
                }
            }
        }
    }
}
