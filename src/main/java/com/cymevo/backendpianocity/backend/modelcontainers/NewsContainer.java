package com.cymevo.backendpianocity.backend.modelcontainers;

import com.cymevo.backendpianocity.backend.model.News;
import java.util.List;

/**
 * Result of a news request: a list of news or one news item.
 */
public class NewsContainer extends Container {

    private List<News> newsList;
    private News news;

    public List<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }
}
