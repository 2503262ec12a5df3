/*
 * Holds session details from the remote sessions endpoint, bound from JSON: a top-level quote
 * level and market scope, plus a list of per-market permissions with the same fields.
 */
package grids.grid2.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class TokenDetailsResponse {
    /**
     * Timestamps stay raw strings; nothing here parses them or handles time zones.
     */
    private String createdAt;
    private String expiresAt;
    private List<MDPermission> mdPermissions;
    private MDPermission.QuoteLevel quoteLevel;
    private int delayMinutes;
    private String mic;
    private String country;
    private String continent;
    private boolean worldwide;
    private List<String> accountIds;
    private boolean readonly;

    @Getter
    @Setter
    public static class MDPermission {
        private QuoteLevel quoteLevel;
        private String mic;
        private String country;
        private String continent;
        private boolean worldwide;

        public enum QuoteLevel {
            LEVEL_1, LEVEL_2
        }
    }
}
