package k.a.a.a;

/**
 * The type of PhotoViewPagerActivity's mediaHelper field, which nothing uses.
 */
public class j_2 {
}
