/*
 * Locates the ZIP end-of-central-directory record and computes a CRC32 over the central directory
 * it points to. findEndOfCentralDirectory scans backward from the end of the file for the record
 * signature and reads the directory's size and offset. computeEntryCrc then checksums exactly
 * those bytes. computeFileCrc opens the file, runs both steps in that order, and always closes the
 * file; any failure, checked or not, propagates undeclared.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

public final class ZipCrc {
   public static CentralDirectoryRecord findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
      // The fixed part of the end record is 22 bytes, so it can start no later than length minus
      // 22.
      long position = file.length() - 22L;
      if(position < 0L) {
         throw new ZipException("File too short to be a zip file: " + file.length());
      } else {
         // the end record may be followed by a comment of at most 64 KiB
         long lowestPosition = position - 65536L;
         long stopPosition;
         // Example: for a 100-byte file the scan starts at 78 and stops at 0, checking 79
         // positions.
         if(lowestPosition >= 0L) {
            stopPosition = lowestPosition;
         } else {
            stopPosition = 0L;
         }

         // end of central directory signature, read as big-endian
         int signature = Integer.reverseBytes(101010256);

         do {
            file.seek(position);
            if(file.readInt() == signature) {
               // Skips four 2-byte fields (disk numbers and entry counts) to reach the directory
               // size and offset.
               file.skipBytes(2);
               file.skipBytes(2);
               file.skipBytes(2);
               file.skipBytes(2);
               CentralDirectoryRecord record = new CentralDirectoryRecord();
               // ZIP fields are little-endian; reversing the bytes and masking to 32 bits reads
               // them as unsigned values.
               record.size = (long)Integer.reverseBytes(file.readInt()) & 4294967295L;
               record.offset = (long)Integer.reverseBytes(file.readInt()) & 4294967295L;
               return record;
            }

            --position;
         } while(position >= stopPosition);

         throw new ZipException("End Of Central Directory signature not found");
      }
   }

   public static long computeEntryCrc(RandomAccessFile file, CentralDirectoryRecord record) throws IOException {
      CRC32 zipCrc = new CRC32();
      long remaining = record.size;
      file.seek(record.offset);
      // A zero-size directory reads 0 bytes, which is not -1, and then remaining is 0, so the loop
      // exits with the empty CRC.
      int bufferSize = (int)Math.min(16384L, remaining);
      byte[] buffer = new byte[16384];
      // Each read is capped at the bytes left, so nothing past the directory is hashed; an early
      // end of file stops with a partial CRC.
      for(int bytesRead = file.read(buffer, 0, bufferSize); bytesRead != -1;
              bytesRead = file.read(buffer, 0, (int)Math.min(buffer.length, remaining))) {
         zipCrc.update(buffer, 0, bytesRead);
         remaining -= (long)bytesRead;
         if(remaining == 0L) {
            break;
         }
      }
      return zipCrc.getValue();
   }

   public static long computeFileCrc(File file) {
      try {
         RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");

         long crc;
         try {
            crc = computeEntryCrc(randomAccessFile, findEndOfCentralDirectory(randomAccessFile));
         } finally {
            randomAccessFile.close();
         }

         return crc;
      } catch (Throwable throwable) {
         // sneakyThrow never returns; the throw is there for the compiler, and the original
         // exception reaches the caller unwrapped.
         throw sneakyThrow(throwable);
      }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
      throw (T) throwable;
   }
}
