/*
 * A FileProvider subclass that adds no code of its own.
 */
package dalvero.wastickermaker.personalsticker;

public class GenericFileProvider extends android.support.v4.content.FileProvider {
}
