/*
 * Given a states object and a list of pack names, picks the newest session for each listed pack
 * and returns them in a HashMap keyed by pack name; listed packs with no session are simply absent
 * from the map.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.j_2;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class LatestPackStatesProvider implements Operation {
   public final j_2 assetPackStates;
   public final List packNames;

   public LatestPackStatesProvider(j_2 assetPackStates, List packNames) {
      this.assetPackStates = assetPackStates;
      this.packNames = packNames;
   }

   // Keeps, for each requested pack, the session with the highest id.
   @Override
   public final Object execute() {
      j_2 states = this.assetPackStates;
      List names = this.packNames;
      // Fails fast with NullPointerException when no states object was supplied.
      Objects.requireNonNull(states);
      HashMap latest = new HashMap();

      for (PackSession session : (Collection<PackSession>)states.e.values()) {
         String packName = session.pack.name;
         if (names.contains(packName)) {
            PackSession current = (PackSession)latest.get(packName);
            int currentId;
            // A missing entry counts as id -1, so any session with id 0 or more wins the first
            // time its pack is seen.
            if (current == null) {
               currentId = -1;
            } else {
               currentId = current.id;
            }

            // The comparison is strict, so among sessions with equal ids the one met first stays;
            // ids 3, 5, 5 in that order keep the first 5.
            if (currentId < session.id) {
               latest.put(packName, session);
            }
         }
      }

      return latest;
   }
}
