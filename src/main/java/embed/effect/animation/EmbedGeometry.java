/*
 * Integer geometry helpers for the effect animations. They test circles and rectangles for
 * collision and measure the angle from one point to another in degrees, clockwise from straight up
 * in screen coordinates. computePath builds two-point X and Y sequences that carry a victim from
 * its position out of a bounding layout, in the direction the attack travelled. To pick the edge
 * it leaves through, it compares the attack-to-victim angle with the angles from the attack center
 * to the four layout corners. Results are returned in an EmbedPathCoords.
 */
package embed.effect.animation;

import android.graphics.Rect;

import app.core.log.Logger2;

/**
 * 计算工具
 */
public class EmbedGeometry {

    /**
     * 计算两个圆是否发生碰撞
     */
    public static boolean circlesOverlap(int x0, int y0, int r0, int x1, int y1, int r1) {
        // The test compares the distance between centers with the sum of the radii, so touching
        // counts as overlap. For example, (0,0,r5) and (8,6,r5) are 10 apart and 10 <= 10 gives
        // true.
        return Math.sqrt(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2)) <= r0 + r1;
    }

    /**
     * 计算两个方形是否发生碰撞
     */
    public static boolean rectanglesIntersect(int x1, int y1, int w1, int h1,
                                              int x2, int y2, int w2, int h2) {
        // Rectangles that only share an edge do not intersect. This check rejects a first rect
        // that starts at or past the second's right edge.
        if (x1 >= x2 && x1 >= x2 + w2) {
            return false;
        }
        // Rejects a first rect whose right edge is at or before the second's left edge.
        if (x1 <= x2 && x1 + w1 <= x2) {
            return false;
        }
        // Rejects a first rect that starts at or below the second's bottom edge. The final test
        // then returns false only when the first rect's bottom is at or above the second's top.
        if (y1 >= y2 && y1 >= y2 + h2) {
            return false;
        }
        return y1 > y2 || y1 + h1 > y2;
    }

    /**
     * 计算两个圆是否发生碰撞
     */
    public static boolean circlesOverlapRects(Rect rect1, Rect rect2) {
        // Each rect becomes a circle centered on its left/top corner, with a radius of half its
        // width; the height is not used.
        return circlesOverlap(rect1.left, rect1.top, rect1.width() / 2, rect2.left, rect2.top, rect2.width() / 2);
    }

    /**
     * 做方形之间的相交运算
     */
    public static boolean rectsIntersect(Rect rect1, Rect rect2) {
        return rectanglesIntersect(rect1.left, rect1.top, rect1.width(), rect1.height(), rect2.left, rect2.top, rect2.width(), rect2.height());
    }

    /**
     * 计算两个点之间的角度
     */
    public static double angleBetween(float x, float y, float x2, float y2) {
        // Axis-aligned cases return fixed headings: 0 is up, 90 is right, 180 is down and 270 is
        // left (screen y grows downward). Identical points fall into this branch and give 0.
        if (x == x2) {
            if (y < y2) {
                return 180;
            } else {
                return 0;
            }
        } else if (y == y2) {
            if (x > x2) {
                return 270;
            } else {
                return 90;
            }
        } else {
            double k1 = 0;
            // Because k1 is 0, cot reduces to the absolute slope, and atan turns it into the angle
            // from the horizontal, between 0 and 90 degrees.
            double k2 = (double) (y2 - y) / (x2 - x);
            double cot = Math.abs(k1 - k2) / (k1 * k2 + 1);
            double returnValue = Math.atan(cot) / Math.PI * 180.0;
            // 原始坐标系的象限
            if (x2 > x && y2 < y) {
                // For a target up and to the right, the heading is 90 minus the angle from the
                // horizontal. For example, (0,0) to (10,-10) has slope 1, atan gives 45, and the
                // result is 45.
                return 90 - returnValue;
            } else if (x2 > x && y2 > y) {
                return 90 + returnValue;
            } else if (x2 < x && y2 > y) {
                return 270 - returnValue;
            } else if (x2 < x && y2 < y) {
                return 270 + returnValue;
            } else if ((x2 == x && y2 < y) || (x2 != x && y2 > y)) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 将上下左右作为原点，获取攻击的路径
     *
     * @param attack     攻击端的位置
     * @param victim     受攻击的位置
     * @param maxlayout  最大的父布局
     */

    public static EmbedPathCoords computePath(Rect attack, Rect victim, Rect maxlayout) {

        // k is the absolute horizontal run per unit of vertical run between the two top-left
        // corners. The exit path uses it to keep the same slope. For example, dx -200 and dy 100
        // give k = 2.
        float k = Math.abs((float) (attack.left - victim.left) / (attack.top - victim.top));

        // These four corner headings split the circle into sectors by which layout edge a ray from
        // the attack center reaches first: angle_2 is top-right, angle_3 top-left, angle_1
        // bottom-left and angle_4 bottom-right.
        double angle_2 = EmbedGeometry.angleBetween(attack.centerX(), attack.centerY(), maxlayout.right, maxlayout.top);
        double angle_3 = EmbedGeometry.angleBetween(attack.centerX(), attack.centerY(), maxlayout.left, maxlayout.top);
        double angle_1 = EmbedGeometry.angleBetween(attack.centerX(), attack.centerY(), maxlayout.left, maxlayout.bottom);
        double angle_4 = EmbedGeometry.angleBetween(attack.centerX(), attack.centerY(), maxlayout.right, maxlayout.bottom);

        float[] xPositions;
        float[] yPositions;

        double angle = EmbedGeometry.angleBetween(attack.left, attack.top, victim.left, victim.top);
        if (angle == 0) {

            logMessage("angle = 0");

            // In every branch, element 0 of each array is the victim's current left or top and
            // element 1 is the exit coordinate. Here, heading straight up, the exit is at y =
            // -height, fully above zero.
            xPositions = new float[]{victim.left, victim.left};
            yPositions = new float[]{victim.top, -victim.height()};

        } else if (angle == 90) {

            logMessage("angle = 90");

            xPositions = new float[]{victim.left, maxlayout.right};
            yPositions = new float[]{victim.top, victim.top};

        } else if (angle == 180) {

            logMessage("angle = 180");

            xPositions = new float[]{victim.left, victim.left};
            yPositions = new float[]{victim.top, maxlayout.bottom};

        } else if (angle == 270) {

            logMessage("angle = 270");

            xPositions = new float[]{victim.left, -victim.width()};
            yPositions = new float[]{victim.top, victim.top};

        } else if (angle == angle_3) {

            // An exact corner heading sends the victim out diagonally past both edges that meet at
            // that corner.
            xPositions = new float[]{victim.left, -victim.width()};
            yPositions = new float[]{victim.top, -victim.height()};

        } else if (angle == angle_2) {

            xPositions = new float[]{victim.left, maxlayout.right};
            yPositions = new float[]{victim.top, -victim.height()};

        } else if (angle == angle_4) {

            xPositions = new float[]{victim.left, maxlayout.right};
            yPositions = new float[]{victim.top, maxlayout.bottom};

        } else if (angle == angle_1) {

            xPositions = new float[]{victim.left, -victim.width()};
            yPositions = new float[]{victim.top, maxlayout.bottom};

        } else if (angle > 0 && angle < angle_2) {

            // Between up and the top-right corner, the path leaves through the top edge. The
            // vertical travel is top + height, and the horizontal shift is that travel times k.
            // For example, top 300 and height 100 give 400; with k 0.5 the victim moves 200 to the
            // right.
            logMessage("angle = 1.2象限");

            // 如果是第一象限，则--上左移动
            float yDistance = victim.top + victim.height();
            // 计算横坐标变化距离
            float xDistance = scaleByAbs(yDistance, k);

            xPositions = new float[]{victim.left, victim.left + xDistance};
            yPositions = new float[]{victim.top, -victim.height()};


        } else if (angle > angle_2 && angle < 90) {

            logMessage("angle = 1.1象限");

            // Between the top-right corner and right, the path leaves through the right edge. The
            // horizontal run divided by k gives the rise. For example, right 1080 and left 680
            // give a run of 400; with k 2, y rises by 200.
            float xDistance = scaleInverse(maxlayout.right - victim.left, k);

            xPositions = new float[]{victim.left, maxlayout.right};
            yPositions = new float[]{victim.top, victim.top - xDistance};

        } else if (angle > 90 && angle < angle_4) {

            // Mirrors the previous sector below the horizontal: same exit through the right edge,
            // but y moves down.
            logMessage("angle = 4.2象限");

            float xDistance = scaleInverse(maxlayout.right - victim.left, k);

            xPositions = new float[]{victim.left, maxlayout.right};
            yPositions = new float[]{victim.top, victim.top + xDistance};

        } else if (angle > angle_4 && angle < 180) {

            // Between the bottom-right corner and down, the path leaves through the bottom edge
            // and shifts right by the vertical drop times k.
            logMessage("angle = 4.1象限");

            // 如果是第四象限，则--下左移动
            float yDistance = maxlayout.bottom - victim.top;
            // 计算横坐标变化距离
            float xDistance = scaleByAbs(yDistance, k);

            xPositions = new float[]{victim.left, victim.left + xDistance};
            yPositions = new float[]{victim.top, maxlayout.bottom};

        } else if (angle > 180 && angle < angle_1) {

            // Between down and the bottom-left corner, the path leaves through the bottom edge and
            // shifts left.
            logMessage("angle = 3.2象限");

            float yDistance = maxlayout.bottom - victim.top;

            float xDistance = scaleByAbs(yDistance, k);

            xPositions = new float[]{victim.left, victim.left - xDistance};
            yPositions = new float[]{victim.top, maxlayout.bottom};

        } else if (angle > angle_1 && angle < 270) {

            // Between the bottom-left corner and left, the path leaves through the left edge. The
            // travel to x = -width is left + width, and dividing it by k gives the drop.
            logMessage("angle = 3.1象限");

            // 如果是第三象限，则--下右移动
            float yDistance = victim.left + victim.width();
            float xDistance = scaleInverse(yDistance, k);

            xPositions = new float[]{victim.left, -victim.width()};
            yPositions = new float[]{victim.top, victim.top + xDistance};

        } else if (angle > 270 && angle < angle_3) {

            // Between left and the top-left corner, the path leaves through the left edge while
            // rising.
            logMessage("angle = 2.2象限");

            // 如果是第二象限，则--上右移动
            float yDistance = victim.left + victim.width();
            float xDistance = scaleInverse(yDistance, k);

            xPositions = new float[]{victim.left, -victim.width()};
            yPositions = new float[]{victim.top, victim.top - xDistance};

        } else if (angle > angle_3) {

            // Past the top-left corner, back toward up, the path leaves through the top edge and
            // shifts left.
            logMessage("angle = 2.1象限");

            float yDistance = victim.top + victim.height();
            float xDistance = scaleByAbs(yDistance, k);

            xPositions = new float[]{victim.left, victim.left - xDistance};
            yPositions = new float[]{victim.top, -victim.height()};

        } else {
            // When no sector matches, both arrays stay null and are returned that way.
            xPositions = null;
            yPositions = null;
        }

        EmbedPathCoords attackPathCoords = new EmbedPathCoords();
        attackPathCoords.setXPositions(xPositions);
        attackPathCoords.setYPositions(yPositions);
        return attackPathCoords;
    }

    /**
     * 用绝对值作为基数的放大
     */
    private static float scaleByAbs(float yDistance, float k) {
        // Only the magnitude is used, so the sign of the distance never changes the direction. The
        // caller's branch chooses the direction instead.
        if (yDistance < 0) {
            yDistance = -yDistance;
        }
        return yDistance * k;
    }

    /**
     * 同一绝对值下的缩小
     */
    private static float scaleInverse(float yDistance, float k) {
        // Returns |distance| / k. In float arithmetic a k of 0 yields infinity rather than
        // throwing.
        if (yDistance < 0) {
            yDistance = -yDistance;
        }
        return 1 / k * yDistance;
    }

    /**
     * 日志输出
     */
    public static void logMessage(String msg) {
        // Uses the same tag and prefix as EmbedSkill.log, so geometry and skill messages appear in
        // one stream.
        Logger2.log("EmbedLayout", "Exp Attack : " + msg);
    }
}
