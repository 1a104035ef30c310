/*
 * One leaderboard row: a user profile with its ranking points and position.
 */
package com.evlalia.android.data.db.model;

public class RankingListItem implements Model {

    private Profile user;
    private String rankingPoints;
    /**
     * Primitive, so an unset position reads 0.
     */
    private int rankingPosition;

    public String getRankingPoints() {
        return rankingPoints;
    }

    public int getRankingPosition() {
        return rankingPosition;
    }

    public Profile getUser() {
        return user;
    }

    public void setRankingPoints(int rankingPoints) {
        // Stores the points as decimal text, so setRankingPoints(1500) makes getRankingPoints
        // return "1500".
        this.rankingPoints = String.valueOf(rankingPoints);
    }

    public void setRankingPosition(int rankingPosition) {
        this.rankingPosition = rankingPosition;
    }

    public void setUser(Profile user) {
        this.user = user;
    }
}
