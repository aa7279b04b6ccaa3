package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's IMediaPlayer: the player a GiraffePlayer hands to its prepared listener. */
public interface IMediaPlayer {
    int getVideoWidth();

    int getVideoHeight();
}
