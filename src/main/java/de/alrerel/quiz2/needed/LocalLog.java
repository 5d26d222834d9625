/*
 * Supplies the VOLog records requested through the AbstractLocalLog overrides, for the LogManager
 * that AbstractActivity builds with the logger URL. Every record starts with the encoded savegame
 * of all questions plus the unique app key. The coin log adds the coin balance, and the question
 * log adds solved, tried, unlocked, hint and coin figures. Values are read fresh on each call from
 * the activity given to the constructor, whose preference manager AbstractActivity.onCreate sets
 * just before creating this object.
 */
package de.alrerel.quiz2.needed;

import de.alrerel.quiz2.ui.AbstractActivity;
import de.alrerel.quizlib.model.backup.BackupManager;
import de.alrerel.quizlib.model.logger.AbstractLocalLog;
import de.alrerel.quizlib.model.logger.VOLog;
import de.alrerel.quizlib.model.questions.QuestionManager;
import de.alrerel.quizlib.model.questions.QuestionUtil;

public class LocalLog extends AbstractLocalLog {
    
    /**
     * Activity used as context for the question manager and as source of the preference manager;
     * every builder reads through it.
     */
    private AbstractActivity abs;
    
    public LocalLog(AbstractActivity abs) {
        this.abs = abs;
    }

    @Override
    public VOLog getAdvertismentLog(){
        // The advertisement, statistics and updater records carry the same two fields: encoded
        // savegame and app key.
        VOLog vo = new VOLog();
        vo.setCodedSavegame(BackupManager.encodeQuestions(QuestionManager.getInstance().getAllQuestions(abs)));
        vo.setUniqueAppId(abs.getmPrefManager().getUniqueAppKey());
        return vo;
    }

    @Override
    public VOLog getCoinLog() {
        VOLog vo = new VOLog();
        vo.setCodedSavegame(BackupManager.encodeQuestions(QuestionManager.getInstance().getAllQuestions(abs)));
        vo.setUniqueAppId(abs.getmPrefManager().getUniqueAppKey());
        // Coin balance is taken from preferences at call time, so it matches the savegame encoded
        // just above.
        vo.setCurrentCoins(abs.getmPrefManager().getCoins());
        return vo;
    }

    @Override
    public VOLog getQuestionLog() {
        VOLog vo = new VOLog();
        vo.setCodedSavegame(BackupManager.encodeQuestions(QuestionManager.getInstance().getAllQuestions(abs)));
        vo.setUniqueAppId(abs.getmPrefManager().getUniqueAppKey());
        vo.setSolvedQuestions(QuestionUtil.findNumberOfSolvedQuestion(QuestionManager.getInstance().getAllQuestions(abs)));//Berechnet wird die angzeigte richtige Anzahl Fragen
        // Solve tries, unlocked answers and coins come from preferences, while the solved count
        // and hints come from the question manager.
        vo.setSolveTries(abs.getmPrefManager().getSolveTries());
        vo.setUniqueAppId(abs.getmPrefManager().getUniqueAppKey());
        vo.setUnlockedQuestions(abs.getmPrefManager().getUnlockedAnswers());//Berechnet wird die angezeigte freigeschaltke Anzahl Fragen
        vo.setUsedHints(QuestionManager.getInstance().getActivatedHints(abs));
        vo.setCurrentCoins(abs.getmPrefManager().getCoins());
        return vo;
    }

    @Override
    public VOLog getStatisticsLog() {
        VOLog vo = new VOLog();
        vo.setCodedSavegame(BackupManager.encodeQuestions(QuestionManager.getInstance().getAllQuestions(abs)));
        vo.setUniqueAppId(abs.getmPrefManager().getUniqueAppKey());
        return vo;
    }

    @Override
    public VOLog getUpdaterLog() {
        VOLog vo = new VOLog();
        vo.setCodedSavegame(BackupManager.encodeQuestions(QuestionManager.getInstance().getAllQuestions(abs)));
        vo.setUniqueAppId(abs.getmPrefManager().getUniqueAppKey());
        return vo;
    }
    
    

}
