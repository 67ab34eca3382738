/*
 * Wraps a stream so that at most a fixed number of bytes can be read through it, after which reads
 * report end of stream; closing releases the wrapped stream and zeroes the budget.
 */
package app.oblanex;

import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends InputStream {
   public final InputStream inputStream;
   public long remaining;

   public LimitedInputStream(InputStream inputStream, long remaining) {
      this.inputStream = inputStream;
      this.remaining = remaining;
   }

   @Override
   public final void close() throws IOException {
      super.close();
      this.inputStream.close();
      // With the budget at zero, later reads return -1 without touching the closed wrapped stream.
      this.remaining = 0L;
   }

   @Override
   public final int read() throws IOException {
      long left = this.remaining;
      if (left <= 0L) {
         return -1;
      } else {
         this.remaining = left - 1L;
         return this.inputStream.read();
      }
   }

   @Override
   public final int read(byte[] buffer, int offset, int length) throws IOException {
      long left = this.remaining;
      if (left <= 0L) {
         return -1;
      } else {
         // With 10 bytes left and a length of 4096, only 10 are requested; the result never
         // exceeds length, so the int cast is exact.
         long toRead = Math.min((long)length, left);
         int read = this.inputStream.read(buffer, offset, (int)toRead);
         if (read != -1) {
            this.remaining -= (long)read;
         }

         return read;
      }
   }
}
