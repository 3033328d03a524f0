// Stand-in for the Minecraft server API, written from the plug-in's own calls.
package standin;

import java.util.*;
import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.*;

public class StandInScoreboard implements Scoreboard {
    private final Map<String, Obj> objectives = new LinkedHashMap<>();
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();

    public static class Manager implements ScoreboardManager {
        private final Scoreboard main = new StandInScoreboard();
        @Override public Scoreboard getMainScoreboard() { return main; }
        @Override public Scoreboard getNewScoreboard() { return new StandInScoreboard(); }
    }

    @Override public Objective registerNewObjective(String name, String criteria) {
        // Only a duplicate name is refused here, whereas Bukkit also rejects a null name or
        // criteria and an over-long name with IllegalArgumentException.
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Obj o = new Obj(name, criteria);
        objectives.put(name, o);
        return o;
    }

    @Override public Objective getObjective(String name) { return objectives.get(name); }
    @Override public Set<Objective> getObjectives() { return new LinkedHashSet<>(objectives.values()); }

    @Override public Team registerNewTeam(String name) {
        // Only a duplicate is refused here, whereas Bukkit also rejects a null or over-long team
        // name.
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        TeamImpl t = new TeamImpl(name);
        teams.put(name, t);
        return t;
    }

    @Override public Team getTeam(String name) { return teams.get(name); }
    @Override public Set<Team> getTeams() { return new LinkedHashSet<>(teams.values()); }

    @Override public Team getPlayerTeam(OfflinePlayer p) {
        for (TeamImpl t : teams.values()) if (t.players.contains(p)) return t;
        return null;
    }

    class Obj implements Objective {
        final String name, criteria;
        String displayName;
        DisplaySlot slot;
        final Map<String, Score> scores = new LinkedHashMap<>();

        Obj(String name, String criteria) { this.name = name; this.criteria = criteria; this.displayName = name; }
        @Override public String getName() { return name; }
        @Override public String getCriteria() { return criteria; }
        @Override public String getDisplayName() { return displayName; }
        /**
         * Any value, null included, is kept, whereas Bukkit rejects a null or over-long display
         * name.
         */
        @Override public void setDisplayName(String n) { displayName = n; }
        @Override public DisplaySlot getDisplaySlot() { return slot; }

        /** One objective per slot: others leave it. */
        @Override public void setDisplaySlot(DisplaySlot s) {
            for (Obj o : objectives.values()) if (s != null && o.slot == s) o.slot = null;
            slot = s;
        }

        @Override public Score getScore(String entry) {
            return scores.computeIfAbsent(entry, e -> new Score() {
                int score;
                @Override public String getEntry() { return e; }
                @Override public int getScore() { return score; }
                @Override public void setScore(int v) { score = v; }
                @Override public Objective getObjective() { return Obj.this; }
            });
        }
    }

    class TeamImpl implements Team {
        final String name;
        String prefix = "";
        final Set<OfflinePlayer> players = new LinkedHashSet<>();

        TeamImpl(String name) { this.name = name; }
        @Override public String getName() { return name; }
        @Override public String getPrefix() { return prefix; }
        /**
         * Any prefix, null or long, is kept, whereas Bukkit rejects a null or over-long prefix.
         */
        @Override public void setPrefix(String p) { prefix = p; }

        @Override public void addPlayer(OfflinePlayer p) {
            for (TeamImpl t : teams.values()) t.players.remove(p);
            players.add(p);
        }

        @Override public boolean removePlayer(OfflinePlayer p) { return players.remove(p); }
        @Override public boolean hasPlayer(OfflinePlayer p) { return players.contains(p); }
        @Override public Set<OfflinePlayer> getPlayers() { return new LinkedHashSet<>(players); }
        @Override public int getSize() { return players.size(); }
    }
}
