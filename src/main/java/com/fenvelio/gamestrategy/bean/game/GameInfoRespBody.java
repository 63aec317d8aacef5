/*
 * Body of a game's info reply, holding everything a game page can show. That means header facts,
 * the score, the like and dislike counts, the packages to download, and the comments, tags and
 * evaluations. It also holds recommended games, publication details and pictures. The list types
 * match the adapters' inputs: comments suit DetailCommentsAdapter, evaluations suit
 * GameDetailInfoAdapter and guessLikeGames suit GuessYouLikeAdapter. No field is initialized here,
 * so each list getter returns null until it is set.
 */
package com.fenvelio.gamestrategy.bean.game;

import com.fenvelio.gamestrategy.bean.InstalledPkgs;
import com.fenvelio.gamestrategy.bean.Pkgs;
import com.fenvelio.gamestrategy.bean.group.SimpleActivityInfo;
import java.util.List;

public class GameInfoRespBody {
    private String appName;
    private String logoUrl;
    private String intro;
    /**
     * A float here, while UserInfo keeps its score as a String.
     */
    private float score;
    /**
     * A plain int count, kept as sent and not formatted.
     */
    private int downNum;
    /**
     * Text as sent, so it is shown rather than computed with.
     */
    private String size;
    private int likes;
    private int dislikes;
    /**
     * A game can offer several packages, each with its own download address.
     */
    private List<Pkgs> pkgs;
    /**
     * A String here, unlike the boolean showDownBtn in the config reply.
     */
    private String isdown;
    /**
     * Posts about the game, the same SimpleActivityInfo type the post rows and
     * MembersDetailActivity use.
     */
    private List<SimpleActivityInfo> comments;
    private List<String> tags;
    /**
     * Each entry fills one simple_list_item_1 row in GameDetailInfoAdapter.
     */
    private List<String> evaluations;
    /**
     * Recommended games, in the same InstalledPkgs form as a user's games, so the same grid cells
     * show them.
     */
    private List<InstalledPkgs> guessLikeGames;
    private String description;
    private String versionName;
    private String langue;
    /**
     * Kept as text and never parsed here.
     */
    private String updateTime;
    private String publisher;
    private List<String> gamePictures;

    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getLogoUrl() { return logoUrl; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public float getScore() { return score; }
    public void setScore(float score) { this.score = score; }
    public int getDownNum() { return downNum; }
    public void setDownNum(int downNum) { this.downNum = downNum; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public int getLikes() { return likes; }
    public void setLikes(int likes) { this.likes = likes; }
    public int getDislikes() { return dislikes; }
    public void setDislikes(int dislikes) { this.dislikes = dislikes; }
    public List<Pkgs> getPkgs() { return pkgs; }
    public void setPkgs(List<Pkgs> pkgs) { this.pkgs = pkgs; }
    public String getIsdown() { return isdown; }
    public void setIsdown(String isdown) { this.isdown = isdown; }
    public List<SimpleActivityInfo> getComments() { return comments; }
    public void setComments(List<SimpleActivityInfo> comments) { this.comments = comments; }
    public List<String> getTags() { return tags; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public List<String> getEvaluations() { return evaluations; }
    public void setEvaluations(List<String> evaluations) { this.evaluations = evaluations; }
    public List<InstalledPkgs> getGuessLikeGames() { return guessLikeGames; }
    public void setGuessLikeGames(List<InstalledPkgs> guessLikeGames) { this.guessLikeGames = guessLikeGames; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getLangue() { return langue; }
    public void setLangue(String langue) { this.langue = langue; }
    public String getUpdateTime() { return updateTime; }
    public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
    public String getPublisher() { return publisher; }
    public void setPublisher(String publisher) { this.publisher = publisher; }
    public List<String> getGamePictures() { return gamePictures; }
    public void setGamePictures(List<String> gamePictures) { this.gamePictures = gamePictures; }
}
