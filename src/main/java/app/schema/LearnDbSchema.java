/*
 * Describes the learning database's tables to a SchemaBuilder and turns the result into bytes for
 * a DatabaseSchema. buildSchemaBytes sets the schema-level id pairs and then calls each create
 * method in a fixed sequence. Each create method opens its table with createTable, sets the table
 * and index ids, adds columns with their id pairs, flags and foreign keys, and closes the table
 * with endTable before the next one starts. buildSchema wraps the finished bytes and registers one
 * entity info singleton per table, ten in all. Every id here is an int paired with a long.
 */
package app.schema;

import app.route.DatabaseSchema;
import app.route.SchemaBuilder;

import com.jk.module.db.entity.EntityCourseRecordInfo;
import com.jk.module.db.entity.EntityCourseVoteProgressInfo;
import com.jk.module.db.entity.EntityEssenceLikeInfo;
import com.jk.module.db.entity.EntityEssenceMineInfo;
import com.jk.module.db.entity.EntityExamInfo;
import com.jk.module.db.entity.EntityExamQuestionInfo;
import com.jk.module.db.entity.EntityLearnCollectInfo;
import com.jk.module.db.entity.EntityLearnErrorInfo;
import com.jk.module.db.entity.EntityLearnRecordInfo;
import com.jk.module.db.entity.EntitySanliLearnRecordInfo;

/**
 * Builds the entity model of the learning database.
 */
public abstract class LearnDbSchema {

    /**
     * Table 11 has six columns; userId carries flag 2048 and a foreign-key pair, and the index id
     * pair repeats the id pair of the last column, answer.
     */
    public static void createCourseRecordTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityCourseRecord");
        tb.setTableId(11, 1069279765681326238L).setIndexId(6, 2065379880539951491L);
        // The id column gets flag 1 here, as the id column does in every table of this schema.
        tb.addColumn("id", 6).setColumnId(1, 2637881548221423904L).setColumnFlags(1);
        tb.addColumn("userId", 9).setColumnId(2, 8855662752977570700L).setColumnFlags(2048).setForeignKey(14, 3661422112722376601L);
        tb.addColumn("type", 5).setColumnId(3, 9140586134281362346L);
        tb.addColumn("courseId", 6).setColumnId(4, 3079859714982727914L);
        tb.addColumn("courseCommendId", 6).setColumnId(5, 213799425173296795L);
        tb.addColumn("answer", 5).setColumnId(6, 2065379880539951491L);
        tb.endTable();
    }

    /**
     * Declaration order and column id differ here: id is added first but gets column id 3, while
     * courseId gets 1, so each id pair must stay with its column if the calls are reordered.
     */
    public static void createCourseVoteProgressTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityCourseVoteProgress");
        tb.setTableId(12, 2356755108494321842L).setIndexId(4, 8063874188480409982L);
        tb.addColumn("id", 6).setColumnId(3, 7251478436751901585L).setColumnFlags(1);
        tb.addColumn("courseId", 6).setColumnId(1, 6412816561176291252L).setColumnFlags(8).setForeignKey(15, 4923584407075110165L);
        tb.addColumn("pickCount", 9).setColumnId(2, 2959034001561102388L);
        tb.addColumn("updateTime", 6).setColumnId(4, 8063874188480409982L);
        tb.endTable();
    }

    /**
     * The only table that calls setTableFlags; it has no createTime column, and its questionId is
     * type 5 with no flags or foreign key.
     */
    public static void createEssenceLikeTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityEssenceLike");
        tb.setTableId(6, 5189329945172191488L).setIndexId(4, 3677292050552846579L);
        tb.setTableFlags(1);
        tb.addColumn("id", 6).setColumnId(1, 61663113995475889L).setColumnFlags(1);
        tb.addColumn("userId", 9).setColumnId(2, 6308425409461889316L).setColumnFlags(2048).setForeignKey(8, 3975923940953132759L);
        tb.addColumn("essenceId", 6).setColumnId(3, 4109160835721036762L);
        tb.addColumn("questionId", 5).setColumnId(4, 3677292050552846579L);
        tb.endTable();
    }

    /**
     * Table 7 has five columns; only userId has flags and a foreign key, and the index pair
     * repeats that of content.
     */
    public static void createEssenceMineTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityEssenceMine");
        tb.setTableId(7, 2852359313300395827L).setIndexId(5, 1273221052933150309L);
        tb.addColumn("id", 6).setColumnId(1, 2514375127170151697L).setColumnFlags(1);
        tb.addColumn("userId", 9).setColumnId(2, 3260578477703004000L).setColumnFlags(2048).setForeignKey(9, 192803894553036318L);
        tb.addColumn("questionId", 5).setColumnId(3, 5404699145402588950L);
        tb.addColumn("createTime", 6).setColumnId(4, 4404199505262012985L);
        tb.addColumn("content", 9).setColumnId(5, 1273221052933150309L);
        tb.endTable();
    }

    /**
     * Table 8 columns wide with table id 5; apart from id, only userId has flags and a foreign-key
     * pair, and the rest are plain columns.
     */
    public static void createExamTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityExam");
        tb.setTableId(5, 7439548161867732967L).setIndexId(9, 2123273754806788151L);
        tb.addColumn("id", 6).setColumnId(1, 5588676438616996698L).setColumnFlags(1);
        tb.addColumn("userId", 9).setColumnId(2, 8626185687645532055L).setColumnFlags(2048).setForeignKey(7, 2326852614191299427L);
        tb.addColumn("createTime", 9).setColumnId(3, 5089422706875160303L);
        tb.addColumn("kmType", 5).setColumnId(4, 8402805596539252606L);
        tb.addColumn("carType", 5).setColumnId(5, 3740912904725963587L);
        tb.addColumn("lenOver", 5).setColumnId(6, 4853011239443933439L);
        tb.addColumn("lenUse", 5).setColumnId(7, 6888530415102835135L);
        tb.addColumn("score", 5).setColumnId(8, 3220258739849063102L);
        tb.endTable();
    }

    /**
     * Table 4 has no userId column; examId is a plain type-6 column without a foreign key, and
     * isTrue uses type 1 like the isRight columns of the record tables.
     */
    public static void createExamQuestionTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityExamQuestion");
        tb.setTableId(4, 6142356228170115281L).setIndexId(5, 2477040966559240812L);
        tb.addColumn("id", 6).setColumnId(1, 6424103213824541565L).setColumnFlags(1);
        tb.addColumn("examId", 6).setColumnId(2, 3644470856717701564L);
        tb.addColumn("questionId", 5).setColumnId(3, 8595389000067600859L);
        tb.addColumn("userPick", 5).setColumnId(4, 3242798684131264566L);
        tb.addColumn("isTrue", 1).setColumnId(5, 2477040966559240812L);
        tb.endTable();
    }

    /**
     * Like the error and record tables, both userId (flag 2048) and questionId (flag 8) carry
     * foreign-key pairs, whose ints 5 and 6 are not used by any other table here.
     */
    public static void createLearnCollectTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityLearnCollect");
        tb.setTableId(3, 7924541879752710168L).setIndexId(6, 8849645879823580906L);
        tb.addColumn("id", 6).setColumnId(1, 7019094822192948836L).setColumnFlags(1);
        tb.addColumn("userId", 9).setColumnId(2, 914242743067233053L).setColumnFlags(2048).setForeignKey(5, 623720375273633045L);
        tb.addColumn("questionId", 6).setColumnId(3, 908641104843955530L).setColumnFlags(8).setForeignKey(6, 3757278250659268638L);
        tb.addColumn("createTime", 9).setColumnId(4, 7682884019606968931L);
        tb.addColumn("kmType", 5).setColumnId(5, 907169716560198470L);
        tb.addColumn("carType", 5).setColumnId(6, 8849645879823580906L);
        tb.endTable();
    }

    /**
     * Table 1 shares its first six columns with LearnCollect and LearnRecord, with the same names,
     * types and flags, but every id pair differs.
     */
    public static void createLearnErrorTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityLearnError");
        tb.setTableId(1, 7442249401601370862L).setIndexId(8, 6800500834087641686L);
        tb.addColumn("id", 6).setColumnId(1, 284844876798876640L).setColumnFlags(1);
        tb.addColumn("userId", 9).setColumnId(2, 5248263753991834959L).setColumnFlags(2048).setForeignKey(1, 1459600441041291794L);
        tb.addColumn("questionId", 6).setColumnId(3, 8347239374627850320L).setColumnFlags(8).setForeignKey(2, 2064255430181069452L);
        tb.addColumn("createTime", 9).setColumnId(4, 4453435210026939491L);
        tb.addColumn("kmType", 5).setColumnId(5, 6089394152562991953L);
        tb.addColumn("carType", 5).setColumnId(6, 6326750649400094956L);
        tb.addColumn("itemPick", 5).setColumnId(7, 5380851786075492274L);
        tb.addColumn("number", 5).setColumnId(8, 6800500834087641686L);
        tb.endTable();
    }

    /**
     * Table 2 matches LearnError up to itemPick and then ends with isRight, type 1, in place of
     * number.
     */
    public static void createLearnRecordTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntityLearnRecord");
        tb.setTableId(2, 3880302199042017471L).setIndexId(8, 8674514863742892261L);
        tb.addColumn("id", 6).setColumnId(1, 2970701293659905837L).setColumnFlags(1);
        tb.addColumn("userId", 9).setColumnId(2, 7157831456766066493L).setColumnFlags(2048).setForeignKey(3, 7998189303454517919L);
        tb.addColumn("questionId", 6).setColumnId(3, 8258540862053941100L).setColumnFlags(8).setForeignKey(4, 8390168426406741483L);
        tb.addColumn("createTime", 9).setColumnId(4, 4035015310628378281L);
        tb.addColumn("kmType", 5).setColumnId(5, 3530157235530224804L);
        tb.addColumn("carType", 5).setColumnId(6, 2783341904791257585L);
        tb.addColumn("itemPick", 5).setColumnId(7, 9136872757418558925L);
        tb.addColumn("isRight", 1).setColumnId(8, 8674514863742892261L);
        tb.endTable();
    }

    /**
     * Table 9 leaves out kmType and carType compared with LearnRecord, so itemPick and isRight
     * take column ids 5 and 6; its foreign-key ints are 11 and 12.
     */
    public static void createSanliLearnRecordTable(SchemaBuilder schemaBuilder) {
        final SchemaBuilder.TableBuilder tb = schemaBuilder.createTable("EntitySanliLearnRecord");
        tb.setTableId(9, 7544185879118690826L).setIndexId(6, 3776516740998643612L);
        tb.addColumn("id", 6).setColumnId(1, 3195625055859768809L).setColumnFlags(1);
        tb.addColumn("userId", 9).setColumnId(2, 8988528119419938733L).setColumnFlags(2048).setForeignKey(11, 3705647786470018489L);
        tb.addColumn("questionId", 6).setColumnId(3, 1151852920487090787L).setColumnFlags(8).setForeignKey(12, 5070589800899435588L);
        tb.addColumn("createTime", 9).setColumnId(4, 5552839041325906813L);
        tb.addColumn("itemPick", 5).setColumnId(5, 6619534574963869710L);
        tb.addColumn("isRight", 1).setColumnId(6, 3776516740998643612L);
        tb.endTable();
    }

    /**
     * Registers the entity info singletons in the same order in which buildSchemaBytes creates the
     * tables.
     */
    public static DatabaseSchema buildSchema() {
        final DatabaseSchema schema = new DatabaseSchema(buildSchemaBytes());
        schema.addEntity(EntityCourseRecordInfo.instance);
        schema.addEntity(EntityCourseVoteProgressInfo.instance);
        schema.addEntity(EntityEssenceLikeInfo.instance);
        schema.addEntity(EntityEssenceMineInfo.instance);
        schema.addEntity(EntityExamInfo.instance);
        schema.addEntity(EntityExamQuestionInfo.instance);
        schema.addEntity(EntityLearnCollectInfo.instance);
        schema.addEntity(EntityLearnErrorInfo.instance);
        schema.addEntity(EntityLearnRecordInfo.instance);
        schema.addEntity(EntitySanliLearnRecordInfo.instance);
        return schema;
    }

    public static byte[] buildSchemaBytes() {
        final SchemaBuilder schemaBuilder = new SchemaBuilder();
        // These two pairs repeat the table id pair of EntityCourseVoteProgress and the foreign-key
        // pair of its courseId column.
        schemaBuilder.setSchemaVersion(12, 2356755108494321842L);
        schemaBuilder.setSchemaId(15, 4923584407075110165L);
        schemaBuilder.setSchemaFlags(0, 0L);

        // Tables are added one complete createTable to endTable block at a time, in this fixed
        // sequence.
        createCourseRecordTable(schemaBuilder);
        createCourseVoteProgressTable(schemaBuilder);
        createEssenceLikeTable(schemaBuilder);
        createEssenceMineTable(schemaBuilder);
        createExamTable(schemaBuilder);
        createExamQuestionTable(schemaBuilder);
        createLearnCollectTable(schemaBuilder);
        createLearnErrorTable(schemaBuilder);
        createLearnRecordTable(schemaBuilder);
        createSanliLearnRecordTable(schemaBuilder);
        return schemaBuilder.toByteArray();
    }
}
