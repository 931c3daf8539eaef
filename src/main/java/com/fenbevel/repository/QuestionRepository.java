/*
 * Gives the questions table the same wrapper as places. Writes go to one-shot AsyncTasks on a
 * background thread, and reads share one LiveData query made in the constructor. QuestionViewModel
 * builds one of these and passes its LiveData on to the main screen.
 */
package com.fenbevel.repository;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.fenbevel.models.AppDatabase;
import com.fenbevel.models.Question;
import com.fenbevel.models.QuestionDao;

import java.util.List;

/**
 * Wraps QuestionDao: writes run on AsyncTask background threads, and the list is read as LiveData.
 */
public class QuestionRepository {
    private QuestionDao questionDao;
    /**
     * A single query object for the repository's lifetime. Observers of it see each change to the
     * questions table.
     */
    private LiveData<List<Question>> questionListLiveData;

    public QuestionRepository(Context context){
        AppDatabase database = AppDatabase.getInstance(context);
        questionDao = database.questionDao();
        questionListLiveData = questionDao.getAllQuestions();
    }

    public void insert (Question question){
        // Returns at once. Because execute queues onto AsyncTask's serial executor, an insert
        // called before an update is applied before it.
        new InsertQuestionAsyncTask(questionDao).execute(question);
    }

    public void update (Question question){
        new UpdateQuestionAsyncTask(questionDao).execute(question);
    }

    public void deleteAllQuestions(){
        // Takes no argument, so the task is started with an empty varargs array.
        new DeleteAllQuestionsAsyncTask(questionDao).execute();
    }

    public LiveData<List<Question>> getQuestionListLiveData(){
        return questionListLiveData;
    }

    /**
     * Static nested class, so a pending task keeps no reference to the repository.
     */
    private static class InsertQuestionAsyncTask extends AsyncTask<Question, Void, Void> {
        private QuestionDao questionDao;

        private InsertQuestionAsyncTask(QuestionDao questionDao){
            this.questionDao = questionDao;
        }

        @Override
        protected Void doInBackground(Question... questions) {
            // questions[0] is the one question that insert passed in.
            questionDao.insert(questions[0]);
            return null;
        }
    }

    private static class UpdateQuestionAsyncTask extends AsyncTask<Question, Void, Void> {
        private QuestionDao questionDao;

        private UpdateQuestionAsyncTask(QuestionDao questionDao){
            this.questionDao = questionDao;
        }

        @Override
        protected Void doInBackground(Question... questions) {
            // Room matches the row by primary key; a question that is not stored changes nothing.
            questionDao.update(questions[0]);
            return null;
        }
    }

    private static class DeleteAllQuestionsAsyncTask extends AsyncTask<Void, Void, Void> {
        private QuestionDao questionDao;

        private DeleteAllQuestionsAsyncTask(QuestionDao questionDao){
            this.questionDao = questionDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // After this runs, observers of getQuestionListLiveData receive an empty list.
            questionDao.deleteAllQuestions();
            return null;
        }
    }
}
