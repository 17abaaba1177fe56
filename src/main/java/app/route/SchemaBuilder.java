package app.route;

import java.nio.charset.StandardCharsets;

/**
 * Writes the model of the learning database (what ObjectBox's ModelBuilder does): one table per
 * entity with its columns, each with its id and uid pair, type code and flags. toByteArray gives
 * the model as UTF-8 text, one line per schema setting, table and column.
 */
public class SchemaBuilder {
    private final StringBuilder model = new StringBuilder();

    public void setSchemaVersion(int id, long uid) {
        model.append("lastEntityId ").append(id).append(':').append(uid).append('\n');
    }

    public void setSchemaId(int id, long uid) {
        model.append("lastIndexId ").append(id).append(':').append(uid).append('\n');
    }

    public void setSchemaFlags(int id, long uid) {
        model.append("lastRelationId ").append(id).append(':').append(uid).append('\n');
    }

    public TableBuilder createTable(String name) {
        model.append("entity ").append(name);
        return new TableBuilder();
    }

    public byte[] toByteArray() {
        return model.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The column calls (setColumnId, setColumnFlags, setForeignKey) apply to the column added last.
     */
    public class TableBuilder {
        public TableBuilder setTableId(int id, long uid) {
            model.append(" id=").append(id).append(':').append(uid);
            return this;
        }

        public TableBuilder setIndexId(int id, long uid) {
            model.append(" lastPropertyId=").append(id).append(':').append(uid);
            return this;
        }

        public TableBuilder setTableFlags(int flags) {
            model.append(" flags=").append(flags);
            return this;
        }

        public TableBuilder addColumn(String name, int type) {
            model.append("\n  property ").append(name).append(" type=").append(type);
            return this;
        }

        public TableBuilder setColumnId(int id, long uid) {
            model.append(" id=").append(id).append(':').append(uid);
            return this;
        }

        public TableBuilder setColumnFlags(int flags) {
            model.append(" flags=").append(flags);
            return this;
        }

        public TableBuilder setForeignKey(int id, long uid) {
            model.append(" indexId=").append(id).append(':').append(uid);
            return this;
        }

        public void endTable() {
            model.append('\n');
        }
    }
}
