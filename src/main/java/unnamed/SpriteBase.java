package unnamed;

/**
 * Base of AnimatedSprite; it declares nothing of its own.
 */
public abstract class SpriteBase {
}
