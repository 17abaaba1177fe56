// Stand-in for Luban's top.zibin.luban.CompressionPredicate (not served): which pictures to compress
// (true) or hand back as they are (false). Used by the app's filter(...) lambdas.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
