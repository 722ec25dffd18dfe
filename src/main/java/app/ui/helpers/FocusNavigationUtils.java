/*
 * Geometry tests for moving focus from a source rectangle in one of four directions. beamsOverlap
 * checks whether two rectangles share the band across the direction of travel, and
 * isBeyondInDirection whether one lies further along it. getEdgeDistance and getCenterDistance
 * measure the gap and the misalignment. isBetterCandidate combines the beam test with these
 * distances. Every method except getEdgeDistance throws IllegalArgumentException for any other
 * direction value.
 */
package app.ui.helpers;

import android.graphics.Rect;

// Directions are View.FOCUS_LEFT (17), FOCUS_UP (33), FOCUS_RIGHT (66) and FOCUS_DOWN (130).
public abstract class FocusNavigationUtils {
    /**
     * Touching edges count as overlap: for LEFT with a source spanning 0 to 10 vertically, a dest
     * spanning 10 to 20 overlaps because 10 >= 0 and 10 <= 10.
     */
    public static boolean beamsOverlap(int direction, Rect source, Rect dest) {
        if (direction == 17 || direction == 66) {
            return dest.bottom >= source.top && dest.top <= source.bottom;
        }
        if (direction == 33 || direction == 130) {
            return dest.right >= source.left && dest.left <= source.right;
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * For LEFT, dest must end before source's right edge, or source must start at or past dest's
     * right edge, and dest must start strictly further left. A source at 100..200 and a dest at
     * 50..150 give true, since 200 > 150 and 100 > 50.
     */
    public static boolean isBeyondInDirection(int direction, Rect source, Rect dest) {
        if (direction == 17) {
            int sourceEdge = source.right;
            int destEdge = dest.right;
            return (sourceEdge > destEdge || source.left >= destEdge) && source.left > dest.left;
        }
        if (direction == 33) {
            int sourceEdge = source.bottom;
            int destEdge = dest.bottom;
            return (sourceEdge > destEdge || source.top >= destEdge) && source.top > dest.top;
        }
        if (direction == 66) {
            int sourceEdge = source.left;
            int destEdge = dest.left;
            return (sourceEdge < destEdge || source.right <= destEdge) && source.right < dest.right;
        }
        if (direction != 130) {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
        int sourceEdge = source.top;
        int destEdge = dest.top;
        return (sourceEdge < destEdge || source.bottom <= destEdge) && source.bottom < dest.bottom;
    }

    /**
     * Only a candidate inside the beam can beat a third rect outside it. The candidate wins if the
     * third rect does not lie wholly past the source's leading edge, and for LEFT and RIGHT it
     * wins in every other case too. For UP and DOWN it wins only when its edge gap is below the
     * third rect's far-edge distance, floored at 1: UP with source top 100, candidate bottom 90
     * and third rect top 50 compares 10 < 50, which is true.
     */
    public static boolean isBetterCandidate(int direction, Rect source, Rect candidate, Rect inPlayingArea) {
        boolean candidateOverlaps = beamsOverlap(direction, source, candidate);
        boolean currentOverlaps = beamsOverlap(direction, source, inPlayingArea);
        if (currentOverlaps || !candidateOverlaps) {
            return false;
        }
        if (direction == 17) {
            if (source.left < inPlayingArea.right) {
                return true;
            }
        } else if (direction == 33) {
            if (source.top < inPlayingArea.bottom) {
                return true;
            }
        } else if (direction != 66) {
            if (direction != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            if (source.bottom > inPlayingArea.top) {
                return true;
            }
        } else if (source.right > inPlayingArea.left) {
            return true;
        }
        if (direction == 17 || direction == 66) {
            return true;
        }
        int edgeDistance = getEdgeDistance(direction, source, candidate);
        int farEdgeDistance = direction != 17 ? direction != 33 ? direction != 66 ? direction != 130 ? 0 : inPlayingArea.bottom - source.bottom : inPlayingArea.right - source.right : source.top - inPlayingArea.top : source.left - inPlayingArea.left;
        return edgeDistance < Math.max(1, farEdgeDistance);
    }

    /**
     * Horizontal moves compare vertical centers and vertical moves compare horizontal centers,
     * with integer halves: tops 0 and 20 with heights 10 and 5 give centers 5 and 22, a distance
     * of 17.
     */
    public static int getCenterDistance(int direction, Rect rect, Rect rect2) {
        if (direction == 17 || direction == 66) {
            return Math.abs(((rect.height() / 2) + rect.top) - ((rect2.height() / 2) + rect2.top));
        }
        if (direction == 33 || direction == 130) {
            return Math.abs(((rect.width() / 2) + rect.left) - ((rect2.width() / 2) + rect2.left));
        }
        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
    }

    /**
     * Gap from the source's leading edge to the dest's facing edge, never negative: RIGHT with
     * source right 100 and dest left 120 gives 20, and overlapping rects give 0.
     */
    public static int getEdgeDistance(int direction, Rect sourceRect, Rect destRect) {
        int distance = 0;
        if (direction != 17) {
            if (direction == 33) {
                distance = sourceRect.top - destRect.bottom;
            } else if (direction == 66) {
                distance = destRect.left - sourceRect.right;
            } else {
                if (direction != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                distance = destRect.top - sourceRect.bottom;
            }
        } else if (sourceRect.left > destRect.right) {
            distance = sourceRect.left - destRect.right;
        }
        return Math.max(0, distance);
    }
}
