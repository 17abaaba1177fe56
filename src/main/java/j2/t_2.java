/*
 * Declares the five operations e_2 forwards to its delegate, plus a static helper that fills in
 * k's default argument.
 */
package j2;

public interface t_2 {


    void h( Z1.l_2 handler);


    Object j(Object value,Q1.f_2 continuation);


    boolean k(Throwable cause);


    Object l(Object value);


    boolean n();

    abstract class a_2 {
        public  static boolean a( t_2 channel,  Throwable error, int mask,  Object whatever) {
            // A non-null last argument throws; mask bit 1 replaces error with null before k is
            // called.
            if (whatever != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: close");
            } else {
                if ((mask & 1) != 0) {
                    error = null;
                }

                return channel.k(error);
            }
        }
    }
}
