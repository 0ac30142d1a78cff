// Stand-in for com.google.firebase.functions.HttpsCallableReference (firebase-functions, not
// served here). The two functions the app calls:
// - "dailyTime": {"curDate": "d-M-yyyy", "millisUntilNextDay": Long} from the clock; the date is
//   the system property crosswords.today (d-M-yyyy) when set, else today's local date, and the
//   milliseconds run to the next local midnight.
// - "getCurrentTournament": the JSON object in crosswords/he/tournament.json of the storage data
//   folder (system property crosswords.storage.dir, default stubs/storage), or {} when absent.
// Any other name fails with NOT_FOUND.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class HttpsCallableReference {
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("d-M-yyyy");

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * Failures are plain Exceptions with the code only in the message, not
     * FirebaseFunctionsException as from Firebase, so there is no getCode().
     */
    public Task<HttpsCallableResult> call() {
        try {
            switch (name) {
                case "dailyTime":
                    return Tasks.forResult(new HttpsCallableResult(dailyTime()));
                case "getCurrentTournament":
                    return Tasks.forResult(new HttpsCallableResult(currentTournament()));
                default:
                    return Tasks.forException(new Exception("NOT_FOUND: no function named " + name));
            }
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(new Exception("INTERNAL: " + e, e));
        }
    }

    private static HttpsCallableResult.JsonMap dailyTime() {
        ZonedDateTime now = ZonedDateTime.now();
        String today = System.getProperty("crosswords.today");
        LocalDate date = today != null ? LocalDate.parse(today, DATE_FORMAT) : now.toLocalDate();
        ZonedDateTime nextMidnight = now.toLocalDate().plusDays(1).atStartOfDay(now.getZone());
        HttpsCallableResult.JsonMap result = new HttpsCallableResult.JsonMap();
        result.put("curDate", date.format(DATE_FORMAT));
        result.put("millisUntilNextDay", Duration.between(now, nextMidnight).toMillis());
        return result;
    }

    private static HttpsCallableResult.JsonMap currentTournament() throws IOException {
        File file = new File(System.getProperty("crosswords.storage.dir", "stubs/storage"), "crosswords/he/tournament.json");
        HttpsCallableResult.JsonMap result = new HttpsCallableResult.JsonMap();
        if (file.isFile()) {
            Map<String, Object> tournament = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                            new TypeToken<Map<String, Object>>() {}.getType());
            result.putAll(tournament);
        }
        return result;
    }
}
