package app.render;

/**
 * What a RenderBinding carries beside its name and view; RenderBinding only holds it and hands it
 * back.
 */
public interface MessageHandler {
}
