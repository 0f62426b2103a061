package app.ui.panel;

import app.game.GameMain;
import app.log.LogFileReader;

/**
 * Задача для потока: ждет 300 мс и вызывает GameMain.disconnect().
 */
class DelayedRefresh implements Runnable
{
    final ActionMenu owner;

    DelayedRefresh(ActionMenu menu)
    {
        this.owner = menu;
    }

    @Override
    public void run()
    {
        try
        {
            // The sleep runs on its own thread, so the caller is not blocked. Errors, including
            // interruption, are logged and not rethrown.
            Thread.sleep(300L);

            GameMain.instance.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            // Логируем ошибку через систему логирования
            LogFileReader.logger.logException(e);
        }
    }
}
