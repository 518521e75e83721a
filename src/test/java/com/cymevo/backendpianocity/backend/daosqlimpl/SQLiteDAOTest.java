/*
 * Checks the local SQLite DAOs. Each setUp resets the app and imports the bundled data from
 * assets. Callback answers are appended to a list, and answer() takes the single one a call gave,
 * failing when there are none or several. The tests read answers right after each call with no
 * waiting. Some methods answer only through the callback, while searchType and the three-argument
 * getStructureList return their container directly, and both kinds are checked.
 */
package com.cymevo.backendpianocity.backend.daosqlimpl;

import android.app.Application;

import com.cymevo.backendpianocity.backend.factory.DAOFactory;
import com.cymevo.backendpianocity.backend.model.Content;
import com.cymevo.backendpianocity.backend.model.Language;
import com.cymevo.backendpianocity.backend.model.Type;
import com.cymevo.backendpianocity.backend.modelcontainers.Container;
import com.cymevo.backendpianocity.backend.modelcontainers.ContextContainer;
import com.cymevo.backendpianocity.backend.modelcontainers.TypeContainer;
import com.cymevo.pianocity.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import utils.Constants;
import utils.ResponseCallBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the local data layer that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SQLiteDAOTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DAOFactory db = DAOFactory.getDAOFactory(DAOFactory.SQLITE);
    private final List<Object> answers = new ArrayList<>();
    private final ResponseCallBack collect = new ResponseCallBack() {
        @Override
        public void onResponseCallBack(Object obj) {
            answers.add(obj);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.freshApp();
        db.getContextDAO().importData(app, Constants.FROM_ASSETS);
    }

    private Container answer() {
        // Exactly one answer is expected, and removing it leaves the list empty for the next call.
        assertEquals(1, answers.size());
        return (Container) answers.remove(0);
    }

    private Language italian() {
        // it_IT is the language with id 1 in the imported data, as the next test checks.
        db.getContextDAO().getLanguage(app, "it_IT", collect);
        return ((ContextContainer) answer()).getLanguage();
    }

    @Test
    public void versionAndLanguageComeFromTheDatabase() {
        db.getContextDAO().getContextVersion(app, collect);
        assertEquals("1", ((ContextContainer) answer()).getVersion().getVersion());

        Language italian = italian();
        assertEquals(1, italian.getId());
        assertEquals("it_IT", italian.getIsoCode());

        db.getContextDAO().getLanguage(app, "en_GB", collect);
        ContextContainer english = (ContextContainer) answer();
        assertFalse(english.isSuccess());
        // A missing language comes back as a failed answer, not as null, and its message names the
        // empty cursor.
        assertEquals("cursore vuoto getLanguage", english.getExceptionMessage());
    }

    @Test
    public void wrongOrMissingArgumentsGiveNoAnswer() {
        Language italian = italian();
        // Each call below passes missing or wrong-kind arguments: overloads without a language, a
        // Language where a type is wanted, a String where an object is wanted, a null language, or
        // no import source. None may call back, so an empty list shows that every call was
        // refused.
        db.getTypeDAO().getMainTypes(app, collect);
        db.getTypeDAO().getMainTypes(app, "it_IT", collect);
        db.getTypeDAO().getChildrenTypes(app, italian, italian, collect);
        db.getStructureDAO().getStructureList(app, new Type("Monumenti"), null, collect);
        db.getStructureDAO().getStructureListForHome(app, collect);
        db.getBusinessDAO().getBusinessList(app, "Ristoranti", collect);
        db.getContentDAO().getContent(app, new Type("Storia"), italian, collect);
        db.getContextDAO().getLanguage(app, 1, collect);
        db.getContextDAO().importData(app);

        assertTrue(answers.isEmpty());
    }

    @Test
    public void whatIsNotThereIsAFailedAnswer() {
        Language italian = italian();
        // The type comes from TestSupport.type rather than from new Type(name) as in the previous
        // test.
        Type monuments = TestSupport.type("Monumenti");

        db.getTypeDAO().getChildrenTypes(app, monuments, italian, collect);
        assertEquals("Children not found", answer().getExceptionMessage());

        Content missing = new Content();
        // An id absent from the imported data gives content not found.
        missing.setId(999);
        db.getContentDAO().getContent(app, missing, italian, collect);
        assertEquals("content not found", answer().getExceptionMessage());

        // An empty name gets its own message, separate from the Type not found that an unknown
        // name gets.
        TypeContainer none = db.getTypeDAO().searchType("", "it_IT", app);
        assertEquals("Invalid input parameters, search type", none.getExceptionMessage());
        assertEquals("Type not found", db.getTypeDAO().searchType("Teatro dell'opera", "it_IT", app).getExceptionMessage());

        // A null type fails, while Teatri, a type with no structures, gives structure not found.
        assertFalse(db.getStructureDAO().getStructureList(null, "it_IT", app).isSuccess());
        assertEquals("structure not found", db.getStructureDAO().getStructureList(TestSupport.type("Teatri"), "it_IT", app).getExceptionMessage());
    }
}
