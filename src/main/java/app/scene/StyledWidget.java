package app.scene;

import app.android.FormatElement;
import app.event.Commands;
import app.event.Listener;
import app.io.RecordReader;
import app.io.RecordWriter;
import app.math.Node2;
import app.message.value.StringField;
import app.signal.Dispatch;
import app.signal.Step;

import java.io.IOException;

public abstract class StyledWidget extends AlignedWidget implements Listener {

    /**
     * Для обработки имени
     */
    public int targetType = Commands.EMPTY_CMD;
    /**
     * Скрипт
     */
    public Step style = null;

    public StyledWidget(FormatElement host) {
        super(host);
    }

    /**
     * Осуществить обработку команды. Имя и скрипт обрабатываетя здесь, а остальное передаётся
     * скрипту.
     *
     * @param msg - сообщение об указанных действиях
     */
    @Override
    public void accept(Node2 msg) {
        super.accept(msg);

        Object object;

        /**
         * Команда касается только этого слоя
         */
        if (msg.code == targetType || msg.code == Commands.THIS_CMD) {
            if (msg.kind == Commands.SCRIPT_CMD) {
                //установить параметры
                if (msg.data instanceof Dispatch) {
                    style = (Dispatch) msg.data;
                }
                //вернуть значение
                object = style;
                msg.value = object;

                return;
            } else if (msg.kind == Commands.NAME_CMD) {
                if (msg.data instanceof StringField) {
                    targetType = Commands.encodeName(((StringField) msg.data).value);
                }
                String stringData = Commands.decodeName(targetType);
                object = new StringField(stringData);
                msg.value = object;
                return;
            }
        }

        //  Обработка  скрипта
        if (style != null) {
            style.accept(msg);
        }
    }

    /**
     * Восстановить состояние из потока
     *
     * @param input - поток из которого восстанавливается
     */
    @Override
    public void readFrom(RecordReader input) throws IOException {
        super.readFrom(input);
        byte b = input.readByte();
        int flags = (int) b;
        if ((flags & 1) > 0) {
            style = new Dispatch();
            ((Dispatch) style).readFrom(input);
        } else {
            style = null;
        }
        int tt;
        if ((flags & 2) > 0) {
            tt = input.readInt();
        } else {
            tt = Commands.EMPTY_CMD;
        }
        targetType = tt;
    }

    /**
     * Записать состояние в поток
     *
     * @param output - поток куда записывается
     */
    @Override
    public void writeTo(RecordWriter output) throws IOException {
        super.writeTo(output);
        byte flags = (byte) 0;
        if (style != null) {
            if (style instanceof Dispatch) {
                flags |= 1;
            }
        }
        if (targetType != Commands.EMPTY_CMD) {
            flags |= 2;
        }
        output.writeByte((int) flags);
        if (style != null) {
            if (style instanceof Dispatch) {
                ((Dispatch) style).writeTo(output);
            }
        }
        if (targetType != Commands.EMPTY_CMD) {
            output.writeInt(targetType);
        }
    }

}
