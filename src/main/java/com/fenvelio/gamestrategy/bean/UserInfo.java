/*
 * The user kept in preferences: SimpleUser's profile plus score, exp, background, the black flag
 * and their games. EditUserInfoActivity loads it, changes it and stores it whole.
 */
package com.fenvelio.gamestrategy.bean;

import com.fenvelio.gamestrategy.bean.group.SimpleUser;
import java.util.List;

public class UserInfo extends SimpleUser {
    private String score;
    private String exp;
    private String background;
    private boolean black;
    /**
     * The user's games, in the same InstalledPkgs form that the game grid cells show.
     */
    private List<InstalledPkgs> games;

    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getExp() { return exp; }
    public void setExp(String exp) { this.exp = exp; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public boolean isBlack() { return black; }
    public void setBlack(boolean black) { this.black = black; }
    public List<InstalledPkgs> getGames() { return games; }
    public void setGames(List<InstalledPkgs> games) { this.games = games; }
}
