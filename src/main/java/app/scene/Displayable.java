package app.scene;

/**
 * Интерфейс для объектов, которые можно отображать на холсте.
 */
public interface Displayable {

    /**
     *
     * @return  возвращает true, если объект видимый для отображения на экране.
     */
    boolean isVisible();

    /**
     * Объект доступен.
     *
     * @return  true - данный объект доступен для обработки.
     */
    boolean isEnabled();
}
